/*
 * Captures the generic type Set<String> as a Gson TypeToken.
 */
package com.lorsalin.notewidget.tools

import com.google.gson.reflect.TypeToken

class SetStringTypeToken : TypeToken<Set<String>>()
