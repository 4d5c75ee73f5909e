// Stand-in for an obfuscated class of the video player SDK's insides (com.valsafen.android.internal.f2.a):
// the media info a decoder is made for. Nothing in the code reads a member of it.
package com.valsafen.android.internal.f2;

public class a {
}
