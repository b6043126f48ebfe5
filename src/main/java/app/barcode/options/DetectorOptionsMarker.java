package app.barcode.options;

final class DetectorOptionsMarker {
}
