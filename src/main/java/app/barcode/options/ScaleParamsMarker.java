package app.barcode.options;

final class ScaleParamsMarker {
}
