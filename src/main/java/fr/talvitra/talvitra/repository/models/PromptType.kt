/*
 * Pairs a prompt name with a shown flag.
 */
package fr.talvitra.talvitra.repository.models

class PromptType (
    var promptName: PromptName,
    var promptShownValue: Boolean
)
