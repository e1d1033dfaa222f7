/*
 * Wraps the open and closed shared lists under a nullable data field.
 */
package fr.talvitra.talvitra.api.services

class OpenCloseSharedShoppingsResponse(var data: OpenCloseSharedShoppings? = null) {
}
