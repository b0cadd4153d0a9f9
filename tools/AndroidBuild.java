/*
 * Prepares an Android app's sources, library archives and resources so that a plain Maven build
 * can compile the app and test it under Robolectric, with main running every step in a fixed
 * order. The archives are unpacked first because their folders, manifests and R.txt files feed
 * every later step. The resource folders are ordered app first, then modern libraries, then the
 * legacy support libraries, then test libraries. That order sets aapt's overlay priority and also
 * decides which folder keeps a duplicated attr definition, since fixRes records definitions in one
 * set shared across all folders. fixRes edits library files in place before aapt links them, and
 * libraryRs reads aapt's symbol file afterwards. Any failing step prints a message and ends the
 * JVM with status 1.
 */
import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.ToolProvider;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * The Android build steps Maven can't do. Run by exec-maven-plugin (generate-sources) from the project
 * directory, after maven-dependency-plugin copied the AARs to target/aars/{main,test}/:
 * 1. explodes every AAR; its classes.jar + libs/*.jar go to target/classes (main) or target/test-classes (test);
 * 2. makes the main AARs' res/ linkable by Debian's aapt (API 29 framework-res), see fixRes();
 * 3. aapt: app R.java + target/resources.ap_ (compiled resources + manifest for Robolectric's binary mode);
 * 4. an R class per library package (symbols from the AAR's R.txt, ids from the app's merged table), javac;
 * 5. target/test-classes/com/android/tools/test_config.properties for Robolectric (manifest: app + test AAR activities);
 * 0. first, the sources: src/main/java less the files and folders listed in excluded.txt, and stubs/, copied to target/src.
 */
public class AndroidBuild {
    /**
     * T is absolute, so the paths handed to aapt and written into the Robolectric config do not
     * depend on the working directory; GEN receives aapt's R.java and R.txt and the generated
     * library R classes.
     */
    static final Path T = Path.of("target").toAbsolutePath(), GEN = T.resolve("generated-sources/r");
    /**
     * FW is passed to aapt with -I and is dumped to learn which framework attrs exist; LEGACY is
     * the suffix added to renamed support resources.
     */
    static final String FW = "/usr/share/android-framework-res/framework-res.apk", LEGACY = "_support";
    static final Pattern REF = Pattern.compile("@(\\+?)(layout|drawable|color|anim|animator|menu|xml|interpolator|mipmap|transition|font|raw)/(\\w+)");

    /**
     * Target paths of every .kotlin_module file written by unzip in this run, across all jars of
     * both scopes.
     */
    static final Set<Path> MODULES = new HashSet<>();

    /**
     * name is the AAR file name without ".aar", dir is its exploded folder, and pkg is the
     * manifest package, or null when none is found. legacy marks archives whose name starts with
     * com.android.support.
     */
    record Lib(String name, Path dir, String pkg, boolean legacy) {}

    public static void main(String[] args) throws Exception {
        sources();
        delete(GEN);
        // explode returns archives in file-name order. List.sort is stable and orders false before
        // true, so the non-legacy libraries keep their name order ahead of the support ones.
        List<Lib> libs = explode("main", T.resolve("classes"));
        // overlay priority: app res, then androidx & co, then the old support library (group com.android.support)
        libs.sort(Comparator.comparing(Lib::legacy));
        List<Lib> testLibs = explode("test", T.resolve("test-classes"));
        libs.addAll(testLibs); // last: test AARs (e.g. androidx.test.core's styles)
        // Index 0 is always the app's folder, and fixRes is told it is the app by reference
        // comparison with resDirs.get(0).
        List<Path> resDirs = new ArrayList<>(List.of(Path.of("src/main/res").toAbsolutePath()));
        // Created when absent, because Files.walk in fileRes and fixRes throws on a missing
        // folder.
        Files.createDirectories(resDirs.get(0));
        libs.stream().map(l -> l.dir().resolve("res")).filter(Files::isDirectory).forEach(resDirs::add);

        Set<String> fwAttrs = new HashSet<>();
        // Output is captured (inherit false) so it can be scanned; a dump line containing "
        // android:attr/textColor:" adds textColor.
        Matcher m = Pattern.compile(" android:attr/(\\w+):").matcher(run(false, "aapt", "dump", "resources", FW));
        while (m.find()) fwAttrs.add(m.group(1));
        // file resources (type/name) of the support library that androidx also has: renamed name + "_support",
        // so support code (remapped in its R) gets its own layouts (class names android.support.*) back.
        Set<String> modern = new HashSet<>(), renamed = new HashSet<>();
        // File resources of support folders go to renamed, and those of all other folders (app,
        // androidx, test) go to modern.
        for (Path r : resDirs) (isLegacy(libs, r) ? renamed : modern).addAll(fileRes(r));
        // Only keys present on both sides stay, so a support-only layout keeps its name.
        renamed.retainAll(modern);
        Set<String> attrs = new HashSet<>();
        // attrs is shared across all folders in resDirs order, so the first folder to define an
        // attr with a format or values keeps that definition.
        for (Path r : resDirs) fixRes(r, r == resDirs.get(0), isLegacy(libs, r), fwAttrs, renamed, attrs);

        Files.createDirectories(GEN);
        // Built before aapt because aapt receives it with -M and packs it into resources.ap_.
        Path manifest = testManifest(testLibs); // Robolectric (binary mode) reads activities from the APK's manifest
        // -m writes R.java into package folders under GEN. --auto-add-overlay accepts resources
        // that exist only in later -S folders, and the text symbols (R.txt in GEN) are what
        // libraryRs reads.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
            "-M", manifest.toString(), "-I", FW, "-J", GEN.toString(), "--output-text-symbols", GEN.toString(),
            "-F", T.resolve("resources.ap_").toString()));
        if (Files.isDirectory(Path.of("src/main/assets"))) aapt.addAll(List.of("-A", "src/main/assets"));
        for (Path r : resDirs) aapt.addAll(List.of("-S", r.toString()));
        // inherit true sends aapt's messages straight to the build log; a non-zero exit stops the
        // build.
        run(true, aapt.toArray(String[]::new));

        List<String> javac = new ArrayList<>(List.of("-nowarn", "-encoding", "UTF-8", "-d", T.resolve("classes").toString()));
        // GEN is emptied at the start of main, so this walk finds only aapt's R.java; libraryRs
        // writes its files after this walk and returns them separately.
        try (Stream<Path> s = Files.walk(GEN)) { s.filter(p -> p.toString().endsWith("R.java")).forEach(p -> javac.add(p.toString())); }
        javac.addAll(libraryRs(libs, renamed));
        // The R classes land in target/classes beside the exploded library classes. Null streams
        // mean System.out and System.err, and a non-zero result means compile errors.
        if (ToolProvider.getSystemJavaCompiler().run(null, null, null, javac.toArray(String[]::new)) != 0) fail("javac R failed");

        Path cfg = T.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        // Both paths are absolute because T is absolute.
        Files.writeString(cfg, "android_merged_manifest=" + manifest + "\nandroid_resource_apk=" + T.resolve("resources.ap_") + "\n");
    }

    /** target/src = src/main/java less excluded.txt (a path per line, a folder ends in '/'; '#' starts a comment),
     *  plus the stand-ins' sources under stubs/ (Java/Kotlin files in their packages' folders) */
    static void sources() throws IOException {
        Path src = Path.of("src/main/java"), out = T.resolve("src");
        // "#" and everything after it is dropped and blank lines are skipped, so "a/b/ # old"
        // excludes the folder a/b/.
        List<String> left = Files.readAllLines(Path.of("excluded.txt")).stream()
            .map(l -> l.replaceAll("#.*", "").trim()).filter(l -> !l.isEmpty()).toList();
        // Cleared first, so files deleted or newly excluded since the last run do not linger.
        delete(out);
        List<Path> files;
        try (Stream<Path> s = Files.walk(src)) { files = s.filter(Files::isRegularFile).toList(); }
        for (Path f : files) {
            // Separators are normalised to '/' so excluded.txt entries also match on Windows.
            String rel = src.relativize(f).toString().replace('\\', '/');
            // The entry "a/b/" skips every file under a/b, while the entry "a/b/C.java" skips only
            // that file.
            if (left.stream().anyMatch(l -> l.endsWith("/") ? rel.startsWith(l) : rel.equals(l))) continue;
            Files.createDirectories(out.resolve(rel).getParent());
            Files.copy(f, out.resolve(rel));
        }
        if (!Files.isDirectory(Path.of("stubs"))) return;
        try (Stream<Path> s = Files.walk(Path.of("stubs"))) { files = s.filter(p -> p.toString().matches(".*\\.(java|kt)")).toList(); }
        for (Path f : files) {
            Path to = out.resolve(Path.of("stubs").relativize(f));
            Files.createDirectories(to.getParent());
            // No REPLACE_EXISTING here: a stub at the same path as a copied source makes
            // Files.copy throw, so stubs may only stand in for excluded files.
            Files.copy(f, to);
        }
    }

    /** app manifest + the <activity> entries of test AARs (ui-test-manifest's ComponentActivity for createComposeRule) */
    static Path testManifest(List<Lib> testLibs) throws Exception {
        var dbf = DocumentBuilderFactory.newInstance();
        Document app = dbf.newDocumentBuilder().parse(new java.io.File("src/main/AndroidManifest.xml"));
        // Appended activities go into the first <application> element.
        Node application = app.getElementsByTagName("application").item(0);
        for (Lib l : testLibs) {
            Path mf = l.dir().resolve("AndroidManifest.xml");
            if (!Files.exists(mf)) continue;
            // Only <activity> elements are taken from the test archives.
            NodeList acts = dbf.newDocumentBuilder().parse(mf.toFile()).getElementsByTagName("activity");
            for (int i = 0; i < acts.getLength(); i++) {
                // importNode makes a deep copy owned by the app document, which appendChild needs.
                Element a = (Element) app.importNode(acts.item(i), true);
                // A relative name is qualified with the library's package: ".EmptyActivity" in
                // package a.b becomes a.b.EmptyActivity.
                if (a.getAttribute("android:name").startsWith(".")) a.setAttribute("android:name", l.pkg() + a.getAttribute("android:name"));
                application.appendChild(a);
            }
        }
        Path out = T.resolve("test-manifest/AndroidManifest.xml"); // aapt insists on this file name
        Files.createDirectories(out.getParent());
        // The identity transformer serialises the edited DOM unchanged.
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(app), new StreamResult(out.toFile()));
        return out;
    }

    static List<Lib> explode(String scope, Path out) throws IOException {
        List<Lib> libs = new ArrayList<>();
        Path dir = T.resolve("aars/" + scope);
        // A missing scope folder yields no libraries.
        if (!Files.isDirectory(dir)) return libs;
        List<Path> aars;
        // Sorting by path keeps the library order, and so the overlay order, the same from run to
        // run.
        try (Stream<Path> s = Files.list(dir)) { aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().toList(); }
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            Path d = dir.resolve(name);
            // Each archive is re-exploded into a fresh folder on every run.
            delete(d);
            unzip(aar, d, false);
            List<Path> jars = new ArrayList<>(List.of(d.resolve("classes.jar")));
            if (Files.isDirectory(d.resolve("libs"))) try (Stream<Path> s = Files.list(d.resolve("libs"))) { s.forEach(jars::add); }
            // Only .jar files are unpacked, and classes.jar only when the archive has it.
            for (Path j : jars) if (j.toString().endsWith(".jar") && Files.exists(j)) unzip(j, out, true);
            Path mf = d.resolve("AndroidManifest.xml");
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.exists(mf) ? Files.readString(mf) : "");
            // The package comes from a plain-text match of package="...", taking the first match
            // in the manifest.
            libs.add(new Lib(name, d, m.find() ? m.group(1) : null, name.startsWith("com.android.support.")));
        }
        return libs;
    }

    static void unzip(Path zip, Path to, boolean classes) throws IOException {
        try (ZipInputStream z = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                // Entries whose normalised path leaves the target folder (for example through ../)
                // are skipped, as are folder entries and each jar's MANIFEST.MF.
                Path p = to.resolve(e.getName()).normalize();
                if (e.isDirectory() || !p.startsWith(to) || e.getName().equals("META-INF/MANIFEST.MF")) continue;
                // two jars with the same META-INF/x.kotlin_module would hide one module's top-level functions
                if (classes && e.getName().endsWith(".kotlin_module") && !MODULES.add(p)) fail("duplicate " + e.getName() + " from " + zip);
                Files.createDirectories(p.getParent());
                // Copying from the stream reads only the current entry. A later jar overwrites a
                // same-named file from an earlier one.
                Files.copy(z, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void delete(Path p) throws IOException {
        // Reverse path order puts children before their parent, so each folder is empty when it is
        // deleted.
        if (Files.exists(p)) try (Stream<Path> s = Files.walk(p)) { for (Path f : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(f); }
    }

    static boolean isLegacy(List<Lib> libs, Path res) {
        return libs.stream().anyMatch(l -> l.legacy() && res.startsWith(l.dir()));
    }

    static Set<String> fileRes(Path res) throws IOException {
        try (Stream<Path> s = Files.walk(res, 2)) {
            return s.filter(Files::isRegularFile).filter(p -> !p.getParent().getFileName().toString().startsWith("values"))
                .map(p -> key(p)).collect(Collectors.toSet());
        }
    }

    static String key(Path file) { // res/layout-v21/abc_x.xml -> layout/abc_x
        // The qualifier and everything after the first dot are dropped:
        // drawable-hdpi/abc_btn.9.png gives drawable/abc_btn.
        return file.getParent().getFileName().toString().split("-")[0] + "/" + file.getFileName().toString().split("\\.")[0];
    }

    /**
     * Debian's aapt 1 links against API 29 and is stricter than AAPT2:
     * - framework attrs newer than API 29 (android:lStar): styleable entry becomes app attr android_lStar (same R
     *   field name ColorStateListItem_android_lStar), style items / XML attributes using them are dropped;
     * - the same enum/flag attr defined by two libraries (androidx vs support) is an error: first definition wins;
     * - AAPT2-only <id name=".."/> becomes <item type="id" name=".."/>;
     * - support library: file resources colliding with androidx ones are renamed (see main), references rewritten.
     * The app's own src/main/res is only read.
     */
    static void fixRes(Path res, boolean app, boolean legacy, Set<String> fw, Set<String> renamed, Set<String> attrs) throws Exception {
        List<Path> files;
        // Sorted so that which definition comes first, and so survives, is the same on every run.
        try (Stream<Path> s = Files.walk(res, 2)) { files = s.filter(p -> p.toString().endsWith(".xml")).sorted().toList(); }
        var dbf = DocumentBuilderFactory.newInstance();
        for (Path f : files) {
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            if (values) {
                Document doc = dbf.newDocumentBuilder().parse(f.toFile());
                boolean changed = false;
                for (Element e : children(doc.getDocumentElement())) {
                    if (e.getTagName().equals("id")) { doc.renameNode(e, null, "item"); e.setAttribute("type", "id"); changed = true; }
                    // For example, <dimen name="x">1.5</dimen> becomes <item type="dimen"
                    // format="float">.
                    if (e.getTagName().equals("dimen") && e.getTextContent().trim().matches("-?[\\d.]+")) { // unitless (Braze): a float
                        doc.renameNode(e, null, "item"); e.setAttribute("type", "dimen"); e.setAttribute("format", "float"); changed = true; }
                    // Inside styles and declare-styleables the children are checked; any other
                    // element is checked itself.
                    List<Element> list = e.getTagName().matches("declare-styleable|style") ? children(e) : List.of(e);
                    for (Element a : list) {
                        String n = a.getAttribute("name");
                        if (a.getTagName().equals("item") && n.startsWith("android:") && !fw.contains(n.substring(8))) {
                            a.getParentNode().removeChild(a); changed = true;
                        } else if (!a.getTagName().equals("attr")) {
                        } else if (n.startsWith("android:")) {
                            // Only attrs nested in a declare-styleable are renamed (a != e); a
                            // top-level android: attr is left as it is.
                            if (!fw.contains(n.substring(8)) && a != e) {
                                a.setAttribute("name", "android_" + n.substring(8));
                                a.setAttribute("format", "reference|string|color|dimension|boolean|integer|float|fraction");
                                changed = true;
                            }
                        } else if (!a.getAttribute("format").isEmpty() || !children(a).isEmpty()) {
                            // attrs.add runs first, so the app's definitions are recorded too. A
                            // later folder's duplicate is removed when top-level, or reduced to a
                            // bare reference when nested in a declare-styleable.
                            if (attrs.add(n) || app) continue;
                            changed = true;
                            if (a == e) e.getParentNode().removeChild(e);
                            else { a.removeAttribute("format"); for (Element c : children(a)) a.removeChild(c); }
                        }
                    }
                }
                if (legacy) changed |= rewrite(doc.getDocumentElement(), renamed);
                // The parsed document is written back over its own file, but only when something
                // changed and never for the app.
                if (changed && !app) TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(f.toFile()));
            } else if (!app) {
                String s = Files.readString(f), t = s;
                // Each android: attribute whose name is missing from fw is removed with its value.
                // replace removes every identical occurrence in the file.
                Matcher m = Pattern.compile("\\s+android:(\\w+)=\"[^\"]*\"").matcher(s);
                while (m.find()) if (!fw.contains(m.group(1))) t = t.replace(m.group(), "");
                if (legacy) t = rename(t, renamed);
                if (!t.equals(s)) Files.writeString(f, t);
            }
        }
        // Files are renamed only after all references in this folder have been rewritten, and
        // non-XML files such as images are included.
        if (legacy) {
            List<Path> all;
            try (Stream<Path> s = Files.walk(res, 2)) { all = s.filter(Files::isRegularFile).toList(); }
            for (Path f : all) if (renamed.contains(key(f)) && !f.getParent().getFileName().toString().startsWith("values")) {
                String n = f.getFileName().toString(), base = n.split("\\.")[0];
                // The suffix goes before the first dot: abc_btn.9.png becomes
                // abc_btn_support.9.png.
                Files.move(f, f.resolveSibling(base + LEGACY + n.substring(base.length())));
            }
        }
    }

    static boolean rewrite(Node n, Set<String> renamed) {
        boolean changed = false;
        // Both text nodes and attribute values can hold references, so both are rewritten.
        if (n instanceof Text || n instanceof Attr) {
            String v = n.getNodeValue(), r = rename(v, renamed);
            if (!r.equals(v)) { n.setNodeValue(r); changed = true; }
        }
        NamedNodeMap at = n.getAttributes();
        // Attributes are not children in the DOM, so they are visited separately before the child
        // nodes.
        for (int i = 0; at != null && i < at.getLength(); i++) changed |= rewrite(at.item(i), renamed);
        for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) changed |= rewrite(c, renamed);
        return changed;
    }

    static String rename(String s, Set<String> renamed) {
        // If renamed holds "layout/abc_x", then "@layout/abc_x" becomes "@layout/abc_x_support";
        // any other match is put back unchanged, with quoteReplacement keeping it literal.
        return REF.matcher(s).replaceAll(r -> renamed.contains(r.group(2) + "/" + r.group(3))
            ? Matcher.quoteReplacement(r.group() + LEGACY) : Matcher.quoteReplacement(r.group()));
    }

    static List<Element> children(Element e) {
        List<Element> l = new ArrayList<>();
        // A copied list, so callers can remove the returned nodes while looping over it.
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element x) l.add(x);
        return l;
    }

    /** R.java per library package: the symbols the library's R.txt lists, with the ids of the merged table. */
    static List<String> libraryRs(List<Lib> libs, Set<String> renamed) throws IOException {
        Map<String, String> merged = new HashMap<>();
        // An R.txt line such as "int layout abc_x 0x7f0b0001" splits into field type, resource
        // type, name and value; the key is "layout abc_x".
        for (String l : Files.readAllLines(GEN.resolve("R.txt"))) { String[] p = l.split(" ", 4); merged.put(p[1] + " " + p[2], p[3]); }
        String appPkg = Files.readString(Path.of("src/main/AndroidManifest.xml")).replaceAll("(?s).*?package=\"([^\"]+)\".*", "$1");
        Map<String, Map<String, Map<String, String>>> pkgs = new TreeMap<>(); // pkg -> type -> "int[]? name" -> value
        List<String> missing = new ArrayList<>();
        for (Lib lib : libs) {
            Path rtxt = lib.dir().resolve("R.txt");
            // Skipped: archives with no package found, archives sharing the app's package (aapt's
            // R already covers it), and archives without R.txt.
            if (lib.pkg() == null || lib.pkg().equals(appPkg) || !Files.exists(rtxt)) continue;
            for (String l : Files.readAllLines(rtxt)) {
                String[] p = l.split(" ", 4);
                if (p.length < 4) continue;
                // The lookup uses the renamed resource, but the field keeps the library's name, so
                // support code's R.layout.abc_x gets the id of abc_x_support.
                String name = lib.legacy() && renamed.contains(p[1] + "/" + p[2]) ? p[2] + LEGACY : p[2];
                String v = merged.get(p[1] + " " + name);
                // Every missing symbol is collected first, so the one failure message lists them
                // all.
                if (v == null) missing.add(lib.name() + ": " + p[1] + " " + p[2]);
                else pkgs.computeIfAbsent(lib.pkg(), k -> new TreeMap<>()).computeIfAbsent(p[1], k -> new TreeMap<>()).put(p[0] + " " + p[2], v);
            }
        }
        if (!missing.isEmpty()) fail("symbols missing from the merged resources:\n  " + String.join("\n  ", missing));
        List<String> out = new ArrayList<>();
        for (var pkg : pkgs.entrySet()) {
            // TreeMaps order packages, types and fields, so the generated source is identical from
            // run to run.
            StringBuilder b = new StringBuilder("package " + pkg.getKey() + ";\npublic final class R {\n");
            for (var type : pkg.getValue().entrySet()) {
                b.append("  public static final class ").append(type.getKey()).append(" {\n");
                for (var f : type.getValue().entrySet())
                    b.append("    public static final ").append(f.getKey()).append(" = ").append(f.getValue()).append(";\n");
                b.append("  }\n");
            }
            Path file = GEN.resolve(pkg.getKey().replace('.', '/') + "/R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, b.append("}\n").toString());
            out.add(file.toString());
        }
        return out;
    }

    static String run(boolean inherit, String... cmd) throws Exception {
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
        if (inherit) pb.inheritIO();
        Process p;
        // A start failure means the program is not on PATH. fail exits, so the null return is
        // never reached.
        try { p = pb.start(); } catch (IOException e) { fail(cmd[0] + " not found: apt-get install aapt android-framework-res"); return null; }
        // Output is read before waitFor, so a child that fills the pipe cannot block waiting for a
        // reader.
        String out = inherit ? "" : new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) fail(String.join(" ", cmd) + " failed\n" + out);
        return out;
    }

    /**
     * Exiting with status 1 also fails the Maven exec step.
     */
    static void fail(String msg) { System.err.println("AndroidBuild: " + msg); System.exit(1); }
}
