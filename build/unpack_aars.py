# Unpacks the AARs that android-deps copied: their classes into its classes, their res/ (rewritten for
# Debian's aapt 10 and the API-29 framework) into target/aar-res, with R.txt and the library package.
import os, re, shutil, sys, zipfile
pom, target = sys.argv[1], sys.argv[2]
found = re.findall(r'<groupId>([^<]+)</groupId><artifactId>([^<]+)</artifactId><version>([^<]+)</version><type>aar</type>(<scope>test</scope>)?', open(pom).read())
deps = [(g, a, v) for g, a, v, test in found if not test]
tests = [(g, a, v) for g, a, v, test in found if test]
classes, resroot = os.path.join(target, 'classes'), os.path.join(target, 'aar-res')
shutil.rmtree(resroot, ignore_errors=True)
os.makedirs(classes, exist_ok=True)
order = []

def fix_values(text):
    text = re.sub(r'<id name=', '<item type="id" name=', text)
    text = re.sub(r'(<attr [^>]*name="android:[^"]*")\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'(<attr [^>]*)format="[^"]*"(\s*name="android:[^"]*")', r'\1\2', text)
    text = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', text)
    text = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', '', text)
    text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    return text

def copy_res(z, name, out):
    macros = {}
    for n in z.namelist():
        if n.startswith('res/values') and n.endswith('.xml'):
            macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', z.read(n).decode('utf-8')))
    def inline(text):
        for _ in range(5):
            text = re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], text)
        return re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    for n in z.namelist():
        if not n.startswith('res/') or n.endswith('/'):
            continue
        folder = n.split('/')[1]
        m = re.search(r'-v(\d+)(-|$)', folder)
        if m and int(m.group(1)) > 29:
            continue
        data = z.read(n)
        dest = os.path.join(out, n)
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        if n.endswith('.xml'):
            text = data.decode('utf-8')
            if folder.startswith('values'):
                text = fix_values(text)
            else:
                text = text.replace('"@id/', '"@+id/')
            text = re.sub(r'\s+android:lStar="[^"]*"', '', inline(text))
            data = text.encode('utf-8')
        open(dest, 'wb').write(data)

def unpack_classes(z, into):
    for jar in [n for n in z.namelist() if n == 'classes.jar' or re.match(r'libs/[^/]+\.jar$', n)]:
        tmp = os.path.join(target, 'tmp.jar')
        open(tmp, 'wb').write(z.read(jar))
        with zipfile.ZipFile(tmp) as j:
            for e in j.namelist():
                if e.endswith('/') or e.startswith('META-INF/') and not e.endswith('.kotlin_module'):
                    continue
                dest = os.path.join(into, e)
                if not os.path.exists(dest):
                    os.makedirs(os.path.dirname(dest), exist_ok=True)
                    open(dest, 'wb').write(j.read(e))
        os.remove(tmp)

def aar_of(g, a, v):
    return zipfile.ZipFile(os.path.join(target, 'aars', *g.split('.'), a, v, f'{a}-{v}.aar'))

for g, a, v in tests:
    with aar_of(g, a, v) as z:
        unpack_classes(z, os.path.join(target, 'test-classes'))
for g, a, v in deps:
    with aar_of(g, a, v) as z:
        names = z.namelist()
        unpack_classes(z, classes)
        pkg = re.search(rb'package="([^"]+)"', z.read('AndroidManifest.xml')).group(1).decode()
        out = os.path.join(resroot, f'{g}.{a}')
        os.makedirs(out, exist_ok=True)
        copy_res(z, a, out)
        if 'R.txt' in names:
            open(os.path.join(out, 'R.txt'), 'wb').write(z.read('R.txt'))
        order.append(f'{g}.{a} {pkg}')
open(os.path.join(resroot, 'order.txt'), 'w').write('\n'.join(order) + '\n')
