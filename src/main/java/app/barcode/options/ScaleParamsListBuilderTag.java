/*
 * Empty marker class without members, reachable only inside this package.
 */
package app.barcode.options;

final class ScaleParamsListBuilderTag {
}
