package com.garriza.fsinventoryw.services

object Constants{

    /**
     * Retrofit rejects a base URL that does not end with "/".
     */
    var base_url: String = "https://api.example/"
        private set

}
