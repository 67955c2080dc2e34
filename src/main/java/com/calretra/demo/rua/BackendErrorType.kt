/*
 * Defines the backend error catalogue: each constant pairs a readable message with the numeric
 * code the backend sends. Callers match on `code`, for example checking whether a response's first
 * error carries code 7.
 */
package com.calretra.demo.rua

/**
 * Codes run from 0 to 20 without gaps, one per constant. Code lookups compare against these
 * numbers, so renumbering a constant silently breaks any matcher that uses it.
 */
enum class BackendErrorType(val message: String, val code: Int) {
    INVALID_REQUEST_BODY("Cannot process entity in request body", 0),
    INVALID_ACC_CONFIRMATION_TOKEN("Invalid account confirmation token", 1),
    RESOURCE_ALREADY_EXISTS_IN_DATABASE("The resource already exists in the database", 2),
    INVALID_USER_REGISTRATION("Cannot process registration for user", 3),
    INVALID_USERNAME_PASSWORD("Invalid username or password", 4),
    RESOURCE_NOT_FOUND("Resource could not be found in the database", 5),
    UNAUTHORIZED_TOKEN_IS_INVALID("Unauthorized. Token is invalid", 6),
    USER_NOT_FOUND("User not found", 7),
    INVALID_FORGOT_PASSWORD_TOKEN("Reset password link not found or expired", 8),
    REFRESH_TOKEN_NOT_FOUND("Refresh token for user does not exist in database", 9),
    INCORRECT_CURRENT_PASSWORD("Current password is incorrect", 10),
    UNAUTHORIZED_ACCESS_TOKEN_EXPIRED("Unauthorized. Access token is expired", 11),

    /**
     * Both messages and codes continue the same sequence after this point.
     */
    UNVERIFIED_EMAIL_ACCOUNT("Unverified email account", 12),
    UNVERIFIED_PHONE_NUMBER_ACCOUNT("Unverified phone number account", 13),
    EXHAUSTED_RESEND_TOKEN("You have exhausted retry attempts", 14),
    CONFIG_MAP_NOT_FOUND("ConfigMap not found for current partner", 15),
    PASSWORD_DOES_NOT_MATCH("PASSWORD_DOES_NOT_MATCH", 16),
    USER_NOT_FOUND_V2("USER_NOT_FOUND", 17),
    MORE_THAN_ONE_PARTNER("RUA instance has more than one partner, please provide a apikey", 18),
    PARTNER_GUIDELINE("Partner guideline not found", 19),
    GUEST_FLOW("Guest flow", 20);
}
