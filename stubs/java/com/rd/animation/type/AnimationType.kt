// Stand-in for PageIndicatorView's animation types (library not served).
package com.rd.animation.type

enum class AnimationType { NONE, WORM }
