/*
 * Command-line step that takes the build's target directory as its only argument and walks
 * target/deps once. Plain jars go straight to unzip. Every other entry is opened as an AAR zip,
 * and its jars, res files, manifest and R.txt are split out. Packages found along the way are
 * collected in a list. Only after every dep is processed does main list the aar-res folders to
 * build the single aapt argument line, so that line covers all AARs at once.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/**
 * Unpacks target/deps: each AAR's classes.jar and libs/*.jar (and each plain jar) into target/classes,
 * androidx.test's into target/test-classes-libs (test classpath only), each AAR's res folder into
 * target/aar-res/NAME/res; writes target/aar-res/aapt-args.txt: the AARs' res folders and the packages whose R.txt is not empty.
 */
public class Unpack {
    public static void main(String[] args) throws IOException {
        // args[0] must be the target directory; deps, classes, test-classes-libs and aar-res are
        // all resolved under it.
        Path target = Paths.get(args[0]);
        Path resRoot = target.resolve("aar-res");
        List<String> packages = new ArrayList<>();
        try (DirectoryStream<Path> deps = Files.newDirectoryStream(target.resolve("deps"))) {
            for (Path dep : deps) {
                String name = dep.getFileName().toString();
                // The choice is by file-name prefix only: a jar or AAR whose name starts with
                // monitor- or espresso- lands on the test classpath, and everything else lands in
                // classes.
                Path classes = target.resolve(name.startsWith("monitor-") || name.startsWith("espresso-")
                        ? "test-classes-libs" : "classes");
                if (name.endsWith(".jar")) {
                    unzip(new FileInputStream(dep.toFile()), classes);
                    continue;
                }
                // Anything not ending in .jar is treated as an AAR; dropping the last four
                // characters turns foo.aar into foo, the per-AAR folder under aar-res.
                String base = name.substring(0, name.length() - 4);
                try (ZipFile aar = new ZipFile(dep.toFile())) {
                    // Both stay empty when the AAR lacks the entry, which keeps that AAR out of
                    // the package list below.
                    String manifest = "", rTxt = "";
                    for (ZipEntry e : Collections.list(aar.entries())) {
                        String n = e.getName();
                        // Nested jars are streamed through unzip without the jar itself being
                        // written, so their classes merge into the same output folder.
                        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                            unzip(aar.getInputStream(e), classes);
                        } else if (n.startsWith("res/") && !e.isDirectory()) {
                            Path out = resRoot.resolve(base).resolve(n);
                            Files.createDirectories(out.getParent());
                            Files.copy(aar.getInputStream(e), out, StandardCopyOption.REPLACE_EXISTING);
                        } else if (n.equals("AndroidManifest.xml")) {
                            manifest = new String(aar.getInputStream(e).readAllBytes(), "UTF-8");
                        } else if (n.equals("R.txt")) {
                            // Trimmed so that an R.txt holding only whitespace counts as empty.
                            rTxt = new String(aar.getInputStream(e).readAllBytes(), "UTF-8").trim();
                        }
                    }
                    // Created even when the AAR has no res entries, so every AAR gets a res folder
                    // and therefore a -S entry in aapt-args.txt.
                    Files.createDirectories(resRoot.resolve(base).resolve("res"));
                    // Takes the first package attribute in the manifest text; a manifest without
                    // one adds nothing.
                    java.util.regex.Matcher m = java.util.regex.Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                    if (!rTxt.isEmpty() && m.find()) {
                        packages.add(m.group(1));
                    }
                }
            }
        }
        // With packages a.b and c.d this gives --extra-packages a.b:c.d, followed by one -S and an
        // absolute path per folder. With no packages, the flag is written with nothing after it.
        StringBuilder aapt = new StringBuilder("--extra-packages " + String.join(":", packages));
        // The Files::isDirectory filter keeps aapt-args.txt from an earlier run out of the list.
        try (DirectoryStream<Path> dirs = Files.newDirectoryStream(resRoot, Files::isDirectory)) {
            for (Path dir : dirs) {
                aapt.append(" -S ").append(dir.resolve("res").toAbsolutePath());
            }
        }
        Files.write(resRoot.resolve("aapt-args.txt"), aapt.toString().getBytes("UTF-8"));
    }

    private static void unzip(InputStream in, Path dir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // META-INF is skipped so that manifests and signature files from different jars
                // don't overwrite each other in the shared folder.
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) {
                    continue;
                }
                Path out = dir.resolve(e.getName());
                Files.createDirectories(out.getParent());
                // Copies only the current entry, because ZipInputStream reports end of stream at
                // each entry's end. With REPLACE_EXISTING, a later jar's file with the same path
                // wins, and DirectoryStream gives no defined order.
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
