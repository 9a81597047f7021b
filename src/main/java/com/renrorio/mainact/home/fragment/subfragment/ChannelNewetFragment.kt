/*
 * Subclasses ChannelNewFragment without adding or overriding anything, so it behaves the same.
 */
package com.renrorio.mainact.home.fragment.subfragment

import com.renrorio.mainact.home.channel.fragment.ChannelNewFragment

class ChannelNewetFragment : ChannelNewFragment() {

}
