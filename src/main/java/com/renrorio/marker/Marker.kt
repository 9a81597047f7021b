/*
 * Declares an interface with no members, so implementing it adds no methods.
 */
package com.renrorio.marker

interface Marker
