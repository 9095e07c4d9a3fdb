#!/usr/bin/env python3
"""Writes a compile-only copy of android-all in which android.annotation.Nullable/NonNull are renamed to
unknown names of the same length, so that Kotlin 1.3 reads the Android API as the SDK the code was written
for did (platform types, no forced null checks); two names that SDK did not expose are renamed the same way
(see SWAPS). Usage: strip_nullability.py IN.jar OUT.jar
With one argument, a folder of classes (the unpacked AARs), it renames the support library's
android.support.annotation.Nullable/NonNull there in place, for the same reason."""
import os, sys, zipfile

SWAPS = [(b"Landroid/annotation/Nullable;", b"Landroid/annotation/Nullablx;"),
         (b"Landroid/annotation/NonNull;", b"Landroid/annotation/NonNulx;"),
         # API 35's nested annotation Context.ServiceName would hide the app's model.ServiceName in every
         # Activity; the SDK the code was written for had none. Its inner-class name is renamed.
         (b"\x01\x00\x0bServiceName", b"\x01\x00\x0bServiceNamx")]
# Hidden API that the SDK the code was written for did not expose and that would be taken before the app's own
# top-level function of the same name inside every Activity (SplashActivity's getToken(this)), or that an
# Activity's own private property would override by accident (OthersCenterActivity's userId).
USER_ID = (b"\x01\x00\x09getUserId", b"\x01\x00\x09getUserIx")
CLASS_SWAPS = {"android/content/Context.class": [(b"\x01\x00\x08getToken", b"\x01\x00\x08getTokex"), USER_ID],
               "android/content/ContextWrapper.class": [USER_ID]}

if len(sys.argv) == 2:
    for folder, _, names in os.walk(sys.argv[1]):
        for name in names:
            if name.endswith(".class"):
                path = os.path.join(folder, name)
                data = open(path, "rb").read()
                new = data.replace(b"Landroid/support/annotation/Nullable;", b"Landroid/support/annotation/Nullablx;") \
                    .replace(b"Landroid/support/annotation/NonNull;", b"Landroid/support/annotation/NonNulx;")
                if new != data:
                    open(path, "wb").write(new)
    sys.exit(0)

src, dst = sys.argv[1], sys.argv[2]
with zipfile.ZipFile(src) as zin, zipfile.ZipFile(dst + ".tmp", "w", zipfile.ZIP_DEFLATED, compresslevel=1) as zout:
    for info in zin.infolist():
        if not info.filename.endswith(".class"):
            continue
        data = zin.read(info)
        for old, new in SWAPS + CLASS_SWAPS.get(info.filename, []):
            data = data.replace(old, new)
        zout.writestr(info.filename, data)
os.replace(dst + ".tmp", dst)
