package fr.talvitra.talvitra.api.services

import com.google.gson.annotations.SerializedName

class VoiceRecognitionResponse(
    var data: VoiceRecognitionData = VoiceRecognitionData()
)

/**
 * Ingredients matched word for word, then suggestion groups for the rest of the phrase.
 */
class VoiceRecognitionData(
    @SerializedName("ingredients_found")
    var ingredientsFound: ArrayList<IngredientsFound>? = null,
    @SerializedName("suggestions_found")
    var suggestionsFound: ArrayList<SuggestionsFound>? = null
)
