/*
 * Generic one-way conversion contract from an input type to an output type.
 */
package fr.talvitra.talvitra.domain.mappers

interface Mapper<out OUT, in IN> {
    fun map(input: IN): OUT
}
