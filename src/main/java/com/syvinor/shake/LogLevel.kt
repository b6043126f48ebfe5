/*
 * Severity levels for logging, declared from ERROR down to DEBUG.
 */
package com.syvinor.shake

enum class LogLevel {
    ERROR, WARN, INFO, DEBUG
}
