/*
 * Declares a response type with no properties.
 */
package fr.talvitra.talvitra.api.services

class FlagItResponse(
)
