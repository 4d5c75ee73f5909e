// Stand-in for an obfuscated class of the video player SDK's insides (com.valsafen.android.internal.j2.o):
// the decoder parameters a player is made with. Nothing in the code reads a member of it.
package com.valsafen.android.internal.j2;

public class o {
}
