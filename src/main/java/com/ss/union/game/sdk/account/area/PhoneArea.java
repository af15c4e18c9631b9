package com.ss.union.game.sdk.account.area;

/**
 * The phone areas a user can log in from: their code, the digits of a mobile number there and
 * the name the phone_area event reports.
 */
public enum PhoneArea {
    CN("+86", 11, "CN", "1"),
    TWN("+886", 10, "TWN", "09"),
    HK("+852", 8, "HK", ""),
    Macao("+853", 8, "Macao", "6");

    public final String areaCode;
    public final int phoneLength;
    public final String eventName;
    private final String prefix;

    PhoneArea(String areaCode, int phoneLength, String eventName, String prefix) {
        this.areaCode = areaCode;
        this.phoneLength = phoneLength;
        this.eventName = eventName;
        this.prefix = prefix;
    }

    /**
     * Spaces aside, a valid number is all digits, of the area's length and prefix.
     */
    public static boolean isValidPhone(String phone, String areaCode) {
        String digits = phone.replace(" ", "");
        for (PhoneArea area : values()) {
            if (area.areaCode.equals(areaCode)) {
                return digits.matches("\\d{" + area.phoneLength + "}") && digits.startsWith(area.prefix);
            }
        }
        return false;
    }
}
