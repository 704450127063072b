package functional

/** Receives the colour chosen in a colour picker dialog. */
typealias ColorCallback = (Int) -> Unit
