package app.barcode.options;

final class ScaleParamsListMarker {
}
