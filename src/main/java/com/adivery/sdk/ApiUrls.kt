/*
 * Each endpoint appends its path to one base URL, so changing BASE_URL moves both.
 */
package com.adivery.sdk

/**
 * The ad server's endpoints.
 */
internal object ApiUrls {
    private const val BASE_URL = "https://api.sdk.example/v1/"

    fun getInstallationUrl(): String = BASE_URL + "installation"

    fun getAdRequestUrl(): String = BASE_URL + "ad"
}
