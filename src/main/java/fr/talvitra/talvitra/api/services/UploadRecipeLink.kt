/*
 * Declares no state, and its explicit constructor takes no arguments and does nothing.
 */
package fr.talvitra.talvitra.api.services

class UploadRecipeLink {

    constructor() {

    }

}
