package app.barcode.data;

final class BuilderMarker {
}
