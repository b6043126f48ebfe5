package app.barcode.data;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.l1_2;

public final class ScanVerifier implements l1_2 {}
