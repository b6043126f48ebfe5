/*
 * Empty marker type, passed as null to builder constructors.
 */
package app.barcode.data;

final class BuilderTag {
}
