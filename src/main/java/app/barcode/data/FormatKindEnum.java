package app.barcode.data;

final class FormatKindEnum {
    // Returns the enum's ordinal + 1, or 0 for an unknown number.
    static int forNumber(int value) {
        // Example: 0 gives 1, 2 gives 3, while 3 or -1 give 0.
        return value >= 0 && value <= 2 ? value + 1 : 0;
    }
}
