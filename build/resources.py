#!/usr/bin/env python3
"""Resource step of the Maven build (run by exec-maven-plugin in generate-sources, from the project root).

1. Unpacks each AAR that Maven copied to target/aar: classes.jar and libs/*.jar into target/classes
   (androidx.test AARs into target/test-classes), res/ into target/aar-res/<aar>/res.
2. Pins every resource that the code reaches by a fixed number: the hand-kept R classes
   (com.melbetor.xs.launcher.ios12.theme, com.zenlanor.elegant, com.norvenor.live.wallpapers, ad.mobo.base)
   and src/main/public.xml (numbers that the code wrote as literals). Only defined resources are pinned.
3. Runs Debian's aapt: resource apk target/resources.ap_, R classes for com.zenlanor.cma.clauncher and the
   extra packages in target/generated-sources/r, R.txt in target/r-txt.
   aapt wants attr as type 0x01, the numbering gives it 0x03 (anim 0x01): aapt gets them swapped, and
   the type bytes 0x01 and 0x03 of every 0x7f id are swapped back in resources.arsc, the compiled XML
   files, R.java and R.txt.
4. Fails when a pinned resource did not get its number.
5. Writes com/android/tools/test_config.properties for Robolectric into target/test-classes.
6. Writes the stand-in server's hosts file target/hosts (every host of stubs/hosts at the address given as
   the first argument, 127.0.0.1 unless given) and its self-signed certificate target/stub-keystore.jks.
"""
import glob
import os
import re
import shutil
import struct
import subprocess
import sys
import zipfile
import xml.etree.ElementTree as ET

ROOT = os.getcwd()
TARGET = os.path.abspath(os.environ.get('BUILD_TARGET', os.path.join(ROOT, 'target')))
AARS = os.path.join(ROOT, 'target', 'aar')
MANIFEST = os.path.join(ROOT, 'src/main/AndroidManifest.xml')
RES = os.path.join(ROOT, 'src/main/res')
ASSETS = os.path.join(ROOT, 'src/main/assets')
# numbers that the code wrote as literals: src/main/public.xml and one src/main/public_<area>.xml per area
LITERAL_PINS = sorted(glob.glob(os.path.join(ROOT, 'src/main/public*.xml')))
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
CUSTOM_PACKAGE = 'com.zenlanor.cma.clauncher'
# packages that the code names as <package>.R without a hand-kept R of their own
EXTRA_PACKAGES = ['com.midavik.launcher.emojis', 'com.facebook.core', 'com.zenlanor.cma.launcher7x5']
HAND_KEPT_R = ['com/melbetor/xs/launcher/ios12/theme/R.java', 'com/zenlanor/elegant/R.java',
               'com/norvenor/live/wallpapers/R.java', 'ad/mobo/base/R.java']
APK = os.path.join(TARGET, 'resources.ap_')
GEN_R = os.path.join(TARGET, 'generated-sources/r')
FILE_TYPES = {'anim', 'animator', 'color', 'drawable', 'font', 'interpolator', 'layout', 'menu', 'mipmap',
              'raw', 'transition', 'xml'}
VALUE_TAGS = {'string', 'color', 'dimen', 'bool', 'integer', 'plurals', 'style', 'attr', 'fraction', 'drawable'}
ARRAY_TAGS = {'array', 'string-array', 'integer-array'}


def swap_type(res_id):
    """Swaps the type bytes 0x01 and 0x03 of an app (0x7f) resource id; other ids stay."""
    if res_id >> 24 == 0x7f:
        t = (res_id >> 16) & 0xff
        if t in (1, 3):
            return (res_id & 0xff00ffff) | ((4 - t) << 16)
    return res_id


# ---------------------------------------------------------------- 1. AARs
def unpack_aars():
    classes = os.path.join(TARGET, 'classes')
    test_classes = os.path.join(TARGET, 'test-classes')
    res_dirs, packages = [], []
    for aar in sorted(glob.glob(os.path.join(AARS, '*.aar'))):
        name = os.path.basename(aar)[:-4]
        dest = test_classes if name.startswith('androidx.test') else classes
        os.makedirs(dest, exist_ok=True)
        with zipfile.ZipFile(aar) as z:
            for entry in z.namelist():
                if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                    jar_path = os.path.join(TARGET, 'aar-jars', name + '-' + os.path.basename(entry))
                    os.makedirs(os.path.dirname(jar_path), exist_ok=True)
                    with open(jar_path, 'wb') as f:
                        f.write(z.read(entry))
                    with zipfile.ZipFile(jar_path) as jar:
                        for member in jar.namelist():
                            if member.startswith('META-INF/') or member.endswith('/'):
                                continue
                            jar.extract(member, dest)
            res_entries = [e for e in z.namelist() if e.startswith('res/') and not e.endswith('/')]
            if not res_entries or name.startswith('androidx.test'):
                continue
            out = os.path.join(TARGET, 'aar-res', name)
            shutil.rmtree(out, ignore_errors=True)
            for entry in res_entries:
                z.extract(entry, out)
                if entry.startswith('res/values') and entry.endswith('.xml'):
                    path = os.path.join(out, entry)
                    text = open(path, encoding='utf-8').read()
                    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                    text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
                    open(path, 'w', encoding='utf-8').write(text)
            res_dirs.append(os.path.join(out, 'res'))
            manifest = ET.fromstring(z.read('AndroidManifest.xml'))
            packages.append(manifest.get('package'))
    return res_dirs, packages


# ---------------------------------------------------------------- 2. pins
def defined_resources(res_dirs):
    """(type, R name) -> resource name, for everything the resource dirs define."""
    found = {}

    def add(typ, name):
        found[(typ, re.sub(r'[.:-]', '_', name))] = name

    for res in res_dirs:
        if not os.path.isdir(res):
            continue
        for sub in os.listdir(res):
            typ = sub.split('-')[0]
            folder = os.path.join(res, sub)
            for fname in os.listdir(folder):
                path = os.path.join(folder, fname)
                if typ == 'values':
                    if not fname.endswith('.xml'):
                        continue
                    for el in ET.parse(path).getroot():
                        tag, name = el.tag, el.get('name')
                        if not isinstance(tag, str) or not name:
                            continue
                        if tag in VALUE_TAGS:
                            add(tag, name)
                        elif tag in ARRAY_TAGS:
                            add('array', name)
                        elif tag == 'item' and el.get('type'):
                            add(el.get('type'), name)
                        elif tag == 'declare-styleable':
                            for attr in el:
                                if attr.tag == 'attr' and not attr.get('name', '').startswith('android:') \
                                        and (attr.get('format') or len(attr)):
                                    add('attr', attr.get('name'))
                    if fname.endswith('.xml'):
                        for m in re.finditer(r'"@\+id/([\w.]+)"', open(path, encoding='utf-8').read()):
                            add('id', m.group(1))
                elif typ in FILE_TYPES:
                    add(typ, fname.split('.')[0])
                    if fname.endswith('.xml'):
                        for m in re.finditer(r'"@\+id/([\w.]+)"', open(path, encoding='utf-8').read()):
                            add('id', m.group(1))
    return found


def read_pins():
    """(type, R name) -> (id, source) from the hand-kept R classes and src/main/public.xml."""
    pins = {}
    src = os.path.join(ROOT, 'src/main/java')
    for rel in HAND_KEPT_R:
        typ = None
        for line in open(os.path.join(src, rel), encoding='utf-8'):
            m = re.match(r'\s*public\s+(?:static\s+)?final\s+class\s+(?:R\$)?(\w+)', line)
            if m:
                typ = m.group(1) if m.group(1) != 'R' else None
                continue
            m = re.match(r'\s*public\s+static\s+final\s+int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line)
            if m and typ:
                key, value = (typ, m.group(1)), int(m.group(2), 0)
                if key in pins and pins[key][0] != value:
                    # the app's R.java stands where two given classes differ (GUIDE section 4)
                    if 'melbetor' not in pins[key][1]:
                        sys.exit(f'pin conflict {key}: {hex(pins[key][0])} in {pins[key][1]}, {hex(value)} in {rel}')
                    continue
                pins[key] = (value, rel)
    for pin_file in LITERAL_PINS:
        rel = os.path.relpath(pin_file, ROOT)
        for el in ET.parse(pin_file).getroot():
            if el.tag == 'public':
                key, value = (el.get('type'), el.get('name')), int(el.get('id'), 0)
                if key in pins and pins[key][0] != value:
                    sys.exit(f'pin conflict {key}: {hex(pins[key][0])} in {pins[key][1]}, {hex(value)} in {rel}')
                pins[key] = (value, rel)
    by_id = {}
    for key, (value, origin) in pins.items():
        if value in by_id and by_id[value] != key:
            sys.exit(f'two names for {hex(value)}: {by_id[value]} and {key}')
        by_id[value] = key
    return pins


def write_pin_values(pins, defined):
    out = os.path.join(TARGET, 'res-pins', 'values')
    shutil.rmtree(os.path.dirname(out), ignore_errors=True)
    os.makedirs(out)
    publics, ids = [], []
    for (typ, rname), (value, _) in sorted(pins.items(), key=lambda kv: kv[1][0]):
        name = defined.get((typ, rname))
        if name is None:
            continue
        publics.append(f'  <public type="{typ}" name="{name}" id="0x{swap_type(value):08x}"/>')
        if typ == 'id':
            ids.append(f'  <item type="id" name="{name}"/>')
    with open(os.path.join(out, 'public.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + '\n'.join(publics) + '\n</resources>\n')
    with open(os.path.join(out, 'pinned_ids.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + '\n'.join(ids) + '\n</resources>\n')
    return os.path.dirname(out)


# ---------------------------------------------------------------- 3. binary type swap
RES_STRING_POOL, RES_TABLE, RES_XML, RES_XML_RESOURCE_MAP = 0x0001, 0x0002, 0x0003, 0x0180
RES_TABLE_PACKAGE, RES_TABLE_TYPE, RES_TABLE_TYPE_SPEC = 0x0200, 0x0201, 0x0202
RES_XML_START_ELEMENT = 0x0102
VALUE_REFERENCE_TYPES = {0x01, 0x02, 0x07, 0x08}


def swap_value(buf, off):
    """Res_value at off: size u16, res0 u8, dataType u8, data u32."""
    data_type = buf[off + 3]
    if data_type in VALUE_REFERENCE_TYPES:
        struct.pack_into('<I', buf, off + 4, swap_type(struct.unpack_from('<I', buf, off + 4)[0]))


def swap_u32(buf, off):
    struct.pack_into('<I', buf, off, swap_type(struct.unpack_from('<I', buf, off)[0]))


def swap_string_pool_entries(buf, pool, a, b):
    """Swaps the offsets of strings a and b in the string pool chunk at pool."""
    header_size = struct.unpack_from('<H', buf, pool + 2)[0]
    offsets = pool + header_size
    va = struct.unpack_from('<I', buf, offsets + 4 * a)[0]
    vb = struct.unpack_from('<I', buf, offsets + 4 * b)[0]
    struct.pack_into('<I', buf, offsets + 4 * a, vb)
    struct.pack_into('<I', buf, offsets + 4 * b, va)


def swap_arsc(data):
    buf = bytearray(data)
    header_size = struct.unpack_from('<H', buf, 2)[0]
    pos = header_size
    while pos < len(buf):
        ctype, chead, csize = struct.unpack_from('<HHI', buf, pos)
        if ctype == RES_TABLE_PACKAGE:
            swap_package(buf, pos, chead, csize)
        pos += csize
    return bytes(buf)


def swap_package(buf, start, head, size):
    pkg_id = struct.unpack_from('<I', buf, start + 8)[0]
    if pkg_id != 0x7f:
        return
    type_strings = struct.unpack_from('<I', buf, start + 8 + 4 + 256)[0]
    swap_string_pool_entries(buf, start + type_strings, 0, 2)
    children = []
    pos = start + head
    end = start + size
    while pos < end:
        ctype, chead, csize = struct.unpack_from('<HHI', buf, pos)
        if ctype in (RES_TABLE_TYPE, RES_TABLE_TYPE_SPEC):
            tid = buf[pos + 8]
            if tid in (1, 3):
                buf[pos + 8] = 4 - tid
            if ctype == RES_TABLE_TYPE:
                swap_type_chunk(buf, pos, chead)
        children.append((ctype, pos, csize))
        pos += csize
    # keep the type chunks in type order: spec first, then its types
    tables = [c for c in children if c[0] in (RES_TABLE_TYPE, RES_TABLE_TYPE_SPEC)]
    if tables:
        first = tables[0][1]
        ordered = sorted(tables, key=lambda c: (buf[c[1] + 8], 0 if c[0] == RES_TABLE_TYPE_SPEC else 1, c[1]))
        blob = b''.join(bytes(buf[p:p + s]) for _, p, s in ordered)
        buf[first:first + len(blob)] = blob


def swap_type_chunk(buf, pos, head):
    entry_count, entries_start = struct.unpack_from('<II', buf, pos + 12)
    flags = buf[pos + 9]
    offsets = pos + head
    for i in range(entry_count):
        if flags & 0x01:  # sparse: u16 index, u16 offset/4
            off = struct.unpack_from('<H', buf, offsets + 4 * i + 2)[0] * 4
        else:
            off = struct.unpack_from('<I', buf, offsets + 4 * i)[0]
            if off == 0xffffffff:
                continue
        entry = pos + entries_start + off
        esize, eflags = struct.unpack_from('<HH', buf, entry)
        if eflags & 0x0001:  # complex: parent, count, maps
            swap_u32(buf, entry + 8)
            count = struct.unpack_from('<I', buf, entry + 12)[0]
            m = entry + esize
            for _ in range(count):
                swap_u32(buf, m)
                swap_value(buf, m + 4)
                m += 12
        else:
            swap_value(buf, entry + esize)


def swap_xml(data):
    buf = bytearray(data)
    ctype, chead, _ = struct.unpack_from('<HHI', buf, 0)
    if ctype != RES_XML:
        return data
    pos = chead
    while pos < len(buf):
        ctype, chead, csize = struct.unpack_from('<HHI', buf, pos)
        if ctype == RES_XML_RESOURCE_MAP:
            for p in range(pos + chead, pos + csize, 4):
                swap_u32(buf, p)
        elif ctype == RES_XML_START_ELEMENT:
            ext = pos + chead
            attr_start, attr_size, attr_count = struct.unpack_from('<HHH', buf, ext + 8)
            for i in range(attr_count):
                swap_value(buf, ext + attr_start + i * attr_size + 12)
        pos += csize
    return bytes(buf)


def swap_apk():
    tmp = APK + '.tmp'
    with zipfile.ZipFile(APK) as src, zipfile.ZipFile(tmp, 'w') as dst:
        for info in src.infolist():
            data = src.read(info.filename)
            if info.filename == 'resources.arsc':
                data = swap_arsc(data)
            elif info.filename.endswith('.xml'):
                data = swap_xml(data)
            dst.writestr(info, data)
    os.replace(tmp, APK)


def swap_text(path):
    text = open(path, encoding='utf-8').read()
    text = re.sub(r'0x7f0([13])([0-9a-fA-F]{4})', lambda m: '0x7f0%d%s' % (4 - int(m.group(1)), m.group(2)), text)
    open(path, 'w', encoding='utf-8').write(text)


# ---------------------------------------------------------------- main
def main():
    if not os.path.exists(FRAMEWORK):
        sys.exit(FRAMEWORK + ' is missing: apt-get install -y aapt android-framework-res')
    aar_res, aar_packages = unpack_aars()
    res_dirs = [RES] + aar_res
    defined = defined_resources(res_dirs)
    pins = read_pins()
    pin_dir = write_pin_values(pins, defined)

    shutil.rmtree(GEN_R, ignore_errors=True)
    os.makedirs(GEN_R)
    txt_dir = os.path.join(TARGET, 'r-txt')
    os.makedirs(txt_dir, exist_ok=True)
    packages = [p for p in EXTRA_PACKAGES + aar_packages if p != CUSTOM_PACKAGE]
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', MANIFEST, '-I', FRAMEWORK, '-J', GEN_R, '-F', APK,
           '--custom-package', CUSTOM_PACKAGE, '--extra-packages', ':'.join(sorted(set(packages))),
           '--output-text-symbols', txt_dir]
    for d in [RES, pin_dir] + aar_res:
        if os.path.isdir(d):
            cmd += ['-S', d]
    if os.path.isdir(ASSETS):
        cmd += ['-A', ASSETS]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit('aapt failed')

    swap_apk()
    for path in glob.glob(os.path.join(GEN_R, '**', 'R.java'), recursive=True) + [os.path.join(txt_dir, 'R.txt')]:
        swap_text(path)

    # 4. every pinned resource has its number
    got = {}
    for line in open(os.path.join(txt_dir, 'R.txt')):
        parts = line.split()
        if len(parts) == 4 and parts[0] == 'int':
            got[(parts[1], parts[2])] = int(parts[3], 16)
    bad = [f'{t}/{n}: pinned {hex(v)} ({origin}), built {hex(got.get((t, n), 0))}'
           for (t, n), (v, origin) in sorted(pins.items()) if (t, n) in defined and got.get((t, n)) != v]
    if bad:
        sys.exit('pinned resource ids do not match:\n' + '\n'.join(bad))
    print(f'resources: {len(got)} ids, {sum(1 for k in pins if k in defined)} pinned ids checked')

    # 5. Robolectric's configuration
    config = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write(f'android_merged_manifest={MANIFEST}\n'
                f'android_resource_apk={APK}\n'
                f'android_merged_assets={ASSETS}\n'
                f'android_custom_package={CUSTOM_PACKAGE}\n')

    # 6. the stand-in server's hosts file and certificate
    hosts = [h.strip() for h in open(os.path.join(ROOT, 'stubs', 'hosts')) if h.strip()]
    ip = sys.argv[1] if len(sys.argv) > 1 and sys.argv[1] else '127.0.0.1'
    with open(os.path.join(TARGET, 'hosts'), 'w') as f:
        f.write(''.join(f'{ip} {h}\n' for h in hosts))
    keystore = os.path.join(TARGET, 'stub-keystore.jks')
    if os.path.exists(keystore):
        os.remove(keystore)
    subprocess.run(['keytool', '-genkeypair', '-keystore', keystore, '-storepass', 'stubpass', '-keypass',
                    'stubpass', '-alias', 'stub', '-keyalg', 'RSA', '-keysize', '2048', '-validity', '3650',
                    '-dname', 'CN=stub', '-ext', 'SAN=' + ','.join('dns:' + h for h in hosts)],
                   check=True, capture_output=True)


if __name__ == '__main__':
    main()
