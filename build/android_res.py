# Links the app's res/, the stand-in libraries' res (stubs/libs/res/<package>) and the AARs' res through
# Debian's aapt 10, writes the R classes (the app's and one per library package, with the app's final
# values) and the config Robolectric reads.
import glob, os, re, subprocess, sys
root, deps, target = sys.argv[1], sys.argv[2], sys.argv[3]
APP = 'fr.talvitra.talvitra'
gen = os.path.join(target, 'generated-sources', 'r')
tmp = os.path.join(target, 'aapt')
os.makedirs(tmp, exist_ok=True)
manifest = os.path.join(root, 'src', 'main', 'AndroidManifest.xml')
libs = [l.split() for l in open(os.path.join(deps, 'aar-res', 'order.txt')) if l.strip()]
stubs = sorted(glob.glob(os.path.join(root, 'stubs', 'libs', 'res', '*')))
resdirs = [os.path.join(root, 'src', 'main', 'res')] + stubs + [os.path.join(deps, 'aar-res', d, 'res') for d, _ in libs]
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '--min-sdk-version', '21',
       '--target-sdk-version', '34', '-M', manifest, '-I', '/usr/share/android-framework-res/framework-res.apk',
       '-J', tmp, '--output-text-symbols', tmp, '-F', os.path.join(target, 'resources.ap_')]
for d in resdirs:
    if os.path.isdir(d):
        cmd += ['-S', d]
assets = os.path.join(root, 'src', 'main', 'assets')
if os.path.isdir(assets):
    cmd += ['-A', assets]
r = subprocess.run(cmd, capture_output=True, text=True)
if r.returncode:
    sys.stderr.write(r.stderr)
    sys.exit(r.returncode)

values, arrays, order = {}, {}, []
for line in open(os.path.join(tmp, 'R.txt')):
    kind, typ, name, val = line.rstrip('\n').split(' ', 3)
    if kind == 'int[]':
        arrays[name] = [int(x, 16) for x in re.findall(r'0x[0-9a-f]+', val)]
    else:
        values[(typ, name)] = val
    if (typ, name) not in order:
        order.append((typ, name))
# android:lStar (API 31) is not in the API-29 framework aapt links against: put it back where the
# runtime expects it, so ColorStateListItem_android_lStar exists and the later indexes stay right.
LSTAR = 0x0101063a
if 'ColorStateListItem' in arrays and LSTAR not in arrays['ColorStateListItem']:
    arr = arrays['ColorStateListItem']
    pos = sum(1 for x in arr if x < LSTAR)
    arr.insert(pos, LSTAR)
    for (typ, name), val in list(values.items()):
        if typ == 'styleable' and name.startswith('ColorStateListItem_') and int(val) >= pos:
            values[(typ, name)] = str(int(val) + 1)
    values[('styleable', 'ColorStateListItem_android_lStar')] = str(pos)
    order.append(('styleable', 'ColorStateListItem_android_lStar'))

def symbols_of_res(d):
    out = []
    for f in glob.glob(os.path.join(d, '*', '*')):
        folder = os.path.basename(os.path.dirname(f)).split('-')[0]
        text = open(f, errors='ignore').read() if f.endswith('.xml') else ''
        if folder == 'values':
            for tag, typ, name in re.findall(r'<(\w+(?:-\w+)?)(?:\s+type="(\w+)")?[^>]*?\sname="([^"]+)"', text):
                t = typ or {'declare-styleable': 'styleable', 'string-array': 'array', 'integer-array': 'array',
                            'item': 'id'}.get(tag, tag)
                out.append((t, name.replace('.', '_')))
        else:
            out.append((folder, os.path.splitext(os.path.basename(f))[0].split('.')[0]))
        out += [('id', i) for i in re.findall(r'@\+id/(\w+)', text)]
    return out

def write_r(pkg, syms):
    by_type = {}
    for typ, name in syms:
        if typ == 'styleable' and name in arrays:
            by_type.setdefault(typ, {})[name] = None
            for (t2, n2) in order:
                if t2 == 'styleable' and n2.startswith(name + '_'):
                    by_type[typ][n2] = None
        else:
            by_type.setdefault(typ, {})[name] = None
    lines = [f'package {pkg};', '', 'public final class R {']
    for typ in sorted(by_type):
        lines.append(f'  public static final class {typ} {{')
        for name in by_type[typ]:
            if typ == 'styleable' and name in arrays:
                lines.append(f'    public static final int[] {name} = {{' + ','.join(hex(x) for x in arrays[name]) + '};')
            else:
                lines.append(f'    public static final int {name} = {values.get((typ, name), "0")};')
        lines.append('  }')
    lines.append('}')
    d = os.path.join(gen, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, 'R.java'), 'w').write('\n'.join(lines) + '\n')

write_r(APP, order)
done = {APP}
for d, pkg in libs:
    rtxt = os.path.join(deps, 'aar-res', d, 'R.txt')
    if pkg in done or not os.path.exists(rtxt):
        continue
    done.add(pkg)
    syms = [tuple(l.split(' ', 3)[1:3]) for l in open(rtxt) if l.strip()]
    if pkg == 'androidx.core':
        syms.append(('styleable', 'ColorStateListItem_android_lStar'))
    write_r(pkg, syms)
for d in stubs:
    pkg = os.path.basename(d)
    if pkg not in done:
        done.add(pkg)
        write_r(pkg, symbols_of_res(d))

cfg = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(cfg, exist_ok=True)
open(os.path.join(cfg, 'test_config.properties'), 'w').write(
    f'android_merged_manifest={manifest}\nandroid_resource_apk={os.path.join(target, "resources.ap_")}\n'
    f'android_custom_package={APP}\nandroid_merged_assets={assets}\n')
