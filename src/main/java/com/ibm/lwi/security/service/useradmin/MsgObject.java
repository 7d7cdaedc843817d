package com.ibm.lwi.security.service.useradmin;

/**
 * MsgObject holds the link to the translatable strings
 * within the useradmin module.
 */

class MsgObject
{
}
