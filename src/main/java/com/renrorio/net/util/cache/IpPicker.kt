/*
 * Marker type for address-ordering strategies; it declares no members.
 */
package com.renrorio.net.util.cache

interface IpPicker
