package com.garriza.fsinventoryw.services

object Constants{

    /**
     * Retrofit rejects a base URL that does not end with "/". The JVM system property
     * fsinventory.base_url, when set, points the app at another server.
     */
    var base_url: String = System.getProperty("fsinventory.base_url") ?: "https://api.example/"
        private set

}
