/*
 * Holds a notification type as a nullable pair of type_id and name.
 */
package fr.talvitra.talvitra.api.services

class NotificationType(var type_id: Int? = null,
                       var name: String? = null)
