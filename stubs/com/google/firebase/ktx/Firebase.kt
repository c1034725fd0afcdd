// Stand-in for the Firebase client: the entry point that the ktx extensions hang on.
package com.google.firebase.ktx

object Firebase
