package app.barcode.options;

final class DetectorConfigMarker {
}
