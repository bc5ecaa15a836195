// Stand-in for firebase-crashlytics' report model (the library is not served here): only the two
// values that the app's JSON callbacks build, a report's file and a native library's build id.
package com.google.firebase.crashlytics.internal.model;

public abstract class CrashlyticsReport {
    public abstract static class FilesPayload {
        public static final class File {
            public final String filename;
            public final byte[] contents;

            public File(String filename, byte[] contents) {
                this.filename = filename;
                this.contents = contents;
            }
        }
    }

    public abstract static class ApplicationExitInfo {
        public static final class BuildIdMappingForArch {
            public final String arch;
            public final String libraryName;
            public final String buildId;

            public BuildIdMappingForArch(String arch, String libraryName, String buildId) {
                this.arch = arch;
                this.libraryName = libraryName;
                this.buildId = buildId;
            }
        }
    }
}
