"""Old aapt knows no <macro>: put each macro's value where @macro/name stands and drop the definitions."""
import pathlib, re, sys
res = pathlib.Path(sys.argv[1])
files = list(res.rglob("*.xml"))
macros = {}
for f in files:
    for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', f.read_text(encoding="utf-8")):
        macros[name] = value.strip()
if macros:
    for f in files:
        text = f.read_text(encoding="utf-8")
        new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
        for _ in range(3):
            new = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros[m.group(1)], new)
        if new != text:
            f.write_text(new, encoding="utf-8")
