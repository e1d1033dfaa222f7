/*
 * Lists three lifestyle levels, each giving its lowercase string through getLifeStyle().
 */
package fr.talvitra.talvitra.api.services

enum class ActiveLiveStyle(private val lifeStyle: String){
    SEDENTARY("sedentary"),
    ACTIVE("active"),
    SPORTIVE("sportive");

    fun getLifeStyle() = lifeStyle
}
