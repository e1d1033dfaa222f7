/*
 * Holds nothing: title and description are constructor parameters, not properties.
 */
package fr.talvitra.talvitra.repository.models

class PromptData(title: String? = null, description: String? = null) {

}
