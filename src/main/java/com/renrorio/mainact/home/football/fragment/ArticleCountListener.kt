/*
 * Callback through which a listener receives an article count as a nullable string.
 */
package com.renrorio.mainact.home.football.fragment

interface ArticleCountListener {

    fun onArticleCount(articlecount: String?)

}
