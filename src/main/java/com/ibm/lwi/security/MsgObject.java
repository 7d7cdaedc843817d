package com.ibm.lwi.security;

/**
 * Dummy class just to store the nls message properties.
 */
class MsgObject {
}
