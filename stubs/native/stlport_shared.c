/*
 * Stand-in for libstlport_shared, the C++ runtime that the maker's native core links against.
 * BiometricComponent loads it first; the stand-in core needs nothing from it, so it is empty.
 */
