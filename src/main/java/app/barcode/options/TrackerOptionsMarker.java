package app.barcode.options;

final class TrackerOptionsMarker {
}
