/*
 * Empty marker type with no members, visible only within this package.
 */
package app.barcode.options;

final class ScaleParamsBuilderTag {
}
