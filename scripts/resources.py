#!/usr/bin/env python3
"""Build step run by Maven (exec-maven-plugin, generate-sources).

Unpacks every AAR that Maven resolved: its classes.jar and libs/*.jar go straight into
target/classes (test-only AARs into target/test-classes), its res/ tree is kept for aapt.
Then Debian's aapt compiles the app's resources together with every library's, writes R for the
app and each library package into target/generated-sources/r and the resource package that
Robolectric loads into target/android/resources.ap_.
Usage: resources.py <project dir> <runtime AAR list file> <test AAR list file>
"""
import os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
HINT = "install them with: apt-get update && apt-get install -y aapt android-framework-res"


def aar_paths(list_file):
    text = open(list_file).read().replace("\\n", ":").replace("\n", ":")
    return [p for p in text.split(":") if p.strip().endswith(".aar")]


def extract_jar(jar, dest):
    with zipfile.ZipFile(jar) as z:
        for name in z.namelist():
            if name == "META-INF/MANIFEST.MF" or name.endswith("/"):
                continue
            target = os.path.join(dest, name)
            os.makedirs(os.path.dirname(target), exist_ok=True)
            with open(target, "wb") as f:
                f.write(z.read(name))


def declared_ids(res_dir):
    ids = set()
    for root, _, files in os.walk(res_dir):
        for name in files:
            if name.endswith(".xml"):
                ids.update(re.findall(r'@\+id/([A-Za-z0-9_.]+)', open(os.path.join(root, name), encoding="utf-8").read()))
    return ids


def write_ids(res_dir, ids):
    os.makedirs(os.path.join(res_dir, "values"), exist_ok=True)
    items = "".join('    <item type="id" name="%s"/>\n' % i for i in sorted(ids))
    with open(os.path.join(res_dir, "values", "generated_ids.xml"), "w") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s</resources>\n' % items)


def fix_values(res_dir):
    """Rewrites what aapt v1 rejects in library values files, keeping their meaning."""
    for root, _, files in os.walk(res_dir):
        if not os.path.basename(root).startswith("values"):
            continue
        for name in files:
            path = os.path.join(root, name)
            text = open(path, encoding="utf-8").read()
            new = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            new = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', new)
            new = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r'\1', new)
            if new != text:
                open(path, "w", encoding="utf-8").write(new)


def unpack(aar, work, classes):
    name = os.path.basename(aar)[:-4]
    dest = os.path.join(work, name)
    stamp = os.path.join(dest, ".done")
    if not os.path.exists(stamp):
        shutil.rmtree(dest, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
        res = os.path.join(dest, "res")
        if os.path.isdir(res):
            fix_values(res)
            write_ids(res, declared_ids(res))
        open(stamp, "w").close()
    jars = [os.path.join(dest, "classes.jar")]
    libs = os.path.join(dest, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
    for jar in jars:
        if os.path.exists(jar):
            extract_jar(jar, classes)
    return dest


def main():
    project, runtime_list, test_list = sys.argv[1:4]
    if not shutil.which("aapt") or not os.path.exists(FRAMEWORK):
        sys.exit("aapt or %s is missing; %s" % (FRAMEWORK, HINT))
    target = os.path.join(project, "target")
    work = os.path.join(target, "aars")
    runtime = aar_paths(runtime_list)
    res_dirs, packages = [], []
    for aar in runtime:
        dest = unpack(aar, work, os.path.join(target, "classes"))
        res = os.path.join(dest, "res")
        if os.path.isdir(res) and os.listdir(res):
            res_dirs.append(res)
            manifest = open(os.path.join(dest, "AndroidManifest.xml"), encoding="utf-8").read()
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
    for aar in aar_paths(test_list):
        if aar not in runtime:
            unpack(aar, work, os.path.join(target, "test-classes"))
    # Material's values must win over AppCompat's where both define one.
    res_dirs.sort(key=lambda r: 0 if "material-" in r else 1)
    main_dir = os.path.join(project, "src", "main")
    app_ids = os.path.join(target, "app-ids")
    write_ids(os.path.join(app_ids), declared_ids(os.path.join(main_dir, "res")))
    r_dir = os.path.join(target, "generated-sources", "r")
    os.makedirs(r_dir, exist_ok=True)
    os.makedirs(os.path.join(target, "android"), exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(main_dir, "AndroidManifest.xml"), "-I", FRAMEWORK,
           "-S", os.path.join(main_dir, "res"), "-S", app_ids]
    for res in res_dirs:
        cmd += ["-S", res]
    cmd += ["--extra-packages", ":".join(sorted(set(packages))),
            "-A", os.path.join(main_dir, "assets"), "-J", r_dir,
            "-F", os.path.join(target, "android", "resources.ap_")]
    subprocess.run(cmd, check=True)


if __name__ == "__main__":
    main()
