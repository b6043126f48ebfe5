/*
 * Masks sensitive values in captured network requests, notifications and touch events by rewriting
 * their string fields in place with the literal data_redacted. For request and response headers, a
 * value is first replaced whole when the header name is a sensitive key, then every regex in
 * patterns is applied to each value. Bodies get the same two passes, with key-based masking done
 * by a JSON-style key/value regex. Notification titles, descriptions and touch properties get only
 * the regex pass. Null fields stay null.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.NetworkRequest
import com.syvinor.shake.internal.domain.models.NotificationEvent
import com.syvinor.shake.internal.domain.models.TouchEvent
import java.util.TreeMap
import java.util.regex.Pattern

/**
 * Redactor responsible for identifying patterns defined as sensitive data and replacing
 * `data_redacted` string instead of this data
 */
class DataRedactor {

    // Keys which we want to find in the data and mask particular value
    private val sensitiveKeys: Array<String> = arrayOf(
        "password", "secret", "passwd", "api_key", "apikey", "access_token",
        "auth_token", "credentials", "mysql_pwd", "stripetoken", "Authorization",
        "Proxy-Authorization", "card[number]", "token"
    )

    // Sensitive data patterns which are searched in network response and payload
    private val patterns: MutableMap<String, Pattern> = HashMap()

    /**
     * Each pattern is stored under a descriptive name, but the redaction loops read only the
     * values.
     */
    init {
        val emailPattern =
            Pattern.compile("[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+\\.[a-zA-Z0-9-.]{2,}")
        val ipv4Pattern =
            Pattern.compile("\\d{1,3}[.]\\d{1,3}[.]\\d{1,3}[.]\\d{1,3}")
        val mastercardPattern =
            Pattern.compile("(?:5[1-5][0-9]{2}|222[1-9]|22[3-9][0-9]|2[3-6][0-9]{2}|27[01][0-9]|2720)[0-9]{12}")
        val visaPattern = Pattern.compile(
            "\\b([4]\\d{3}[\\s]\\d{4}[\\s]\\d{4}[\\s]\\d{4}|[4]\\d{3}[-]\\d{4}[-]\\d{4}[-\n]\\d{4}|[4]\\d{3}[.]\\d{4}[.]\\d{4}[.]\\d{4}|[4]\\d{3}\\d{4}\\d{4}\\d{4})\\b"
        )
        val americanPattern =
            Pattern.compile("3[47][0-9]{13}")
        // Backreferences \2 and \7 force the same separator (space, dash or none) between every
        // digit group, and the negative lookaheads skip groups of repeated digits or the listed
        // ascending runs.
        val creditCardPattern = Pattern.compile(
            "\\b(3[47]\\d{2}([ -]?)(?!(\\d)\\3{5}|123456|234567|345678)\\d{6}\\2(?!(\\d)\\4{4})\\d{5}|((4\\d|5[1-5]|65)\\d{2}|6011)([ -]?)" +
                    "(?!(\\d)\\8{3}|1234|3456|5678)\\d{4}\\7(?!(\\d)\\9{3})\\d{4}\\7\\d{4})\\b"
        )
        val bearerTokenPattern = Pattern.compile("Bearer\\s[A-Za-z0-9-.]*")
        patterns["Email address regex"] = emailPattern
        patterns["IPv4 Address regex"] = ipv4Pattern
        patterns["Mastercard number regex"] = mastercardPattern
        patterns["Visa numbers regex"] = visaPattern
        patterns["American express number regex"] = americanPattern
        patterns["Credit card number regex"] = creditCardPattern
        patterns["Bearer token regex"] = bearerTokenPattern
    }

    fun redactRequest(networkRequest: NetworkRequest) {
        // Case-insensitive TreeMaps let a header such as authorization match the sensitive key
        // Authorization.
        val requestHeaders: MutableMap<String, String?> =
            TreeMap(String.CASE_INSENSITIVE_ORDER)
        requestHeaders.putAll(networkRequest.requestHeaders)
        val responseHeaders: MutableMap<String, String?> =
            TreeMap(String.CASE_INSENSITIVE_ORDER)
        responseHeaders.putAll(networkRequest.responseHeaders)

        for (key in sensitiveKeys) {
            if (requestHeaders.containsKey(key)
            ) {
                // Removing before re-inserting gives the stored header name the spelling from
                // sensitiveKeys, because a TreeMap put on an existing key keeps the old key
                // object.
                requestHeaders.remove(key)
                requestHeaders[key] = "data_redacted"
            }
            if (responseHeaders.containsKey(key)) {
                responseHeaders.remove(key)
                responseHeaders[key] = "data_redacted"
            }
        }

        for ((_, pattern) in patterns) {
            for ((key, headerValue) in requestHeaders) {
                // Writing back to an existing key only replaces its value, so this does not
                // structurally modify the map being iterated.
                requestHeaders[key] = if (headerValue != null) {
                    pattern.matcher(headerValue).replaceAll("data_redacted")
                } else null
            }
            for ((key, headerValue) in responseHeaders) {
                responseHeaders[key] = if (headerValue != null) {
                    pattern.matcher(headerValue).replaceAll("data_redacted")
                } else null
            }
        }
        networkRequest.requestHeaders = requestHeaders
        networkRequest.responseHeaders = responseHeaders

        var responseBody = networkRequest.responseBody
        var requestBody = networkRequest.requestBody

        for (key in sensitiveKeys) {
            // Builds a pattern for a quoted JSON string value of this key, with brackets escaped
            // so card[number] matches literally; groups 1 and 2 keep the key prefix and the
            // closing quote, so {"password": "abc"} becomes {"password": "data_redacted"}. Unlike
            // the header pass, this match is case-sensitive, and only quoted string values match.
            val pattern =
                Pattern.compile("(\"" + key.replace("[", "\\[")
                    .replace("]", "\\]") + "\":\\s*\")[^\"]*(\")")
            responseBody = if (responseBody != null) {
                pattern.matcher(responseBody).replaceAll("$1data_redacted$2")
            } else null
            requestBody = if (requestBody != null) {
                pattern.matcher(requestBody).replaceAll("$1data_redacted$2")
            } else null
        }


        // The patterns map is a HashMap, so the order in which the patterns apply to a body is not
        // fixed.
        for (pattern in patterns.values) {
            responseBody = if (responseBody != null) {
                pattern.matcher(responseBody).replaceAll("data_redacted")
            } else null
            requestBody = if (requestBody != null) {
                pattern.matcher(requestBody).replaceAll("data_redacted")
            } else null
        }
        networkRequest.requestBody = requestBody
        networkRequest.responseBody = responseBody
    }

    /**
     * Title and description each pass through every pattern in turn; a null field is left null.
     */
    fun redactNotification(notificationEvent: NotificationEvent) {
        var title = notificationEvent.title
        for (pattern in patterns.values) {

            title = if (title != null) {
                pattern.matcher(title).replaceAll("data_redacted")
            } else null
        }
        notificationEvent.title = title
        var description = notificationEvent.description
        for (pattern in patterns.values) {
            description = if (description != null) {
                pattern.matcher(description).replaceAll("data_redacted")
            } else null
        }
        notificationEvent.description = description
    }

    /**
     * Only the property string is redacted; a null property is left null.
     */
    fun redactTouchEvent(touchEvent: TouchEvent) {
        var property = touchEvent.property

        for (pattern in patterns.values) {
            property = if (property != null) {
                pattern.matcher(property).replaceAll("data_redacted")
            } else null
        }
        touchEvent.property = property
    }

    companion object
}
