// Android part of the build, run by gmavenplus at generate-sources:
// 1. copies src/main/java less the pom's build.excludes to target/src (the source root of both compilers);
// 2. unpacks each AAR and puts its classes.jar on the class path;
// 3. runs Debian's aapt over src/main/res and the AARs' res: R sources and target/resources.ap_;
// 4. writes com/android/tools/test_config.properties for Robolectric.
import java.nio.file.*
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def base = project.basedir.toPath()
def target = Paths.get(project.build.directory)

// 1. sources
def src = base.resolve('src/main/java')
def copy = target.resolve('src')
if (Files.exists(copy)) copy.toFile().deleteDir()
def excludes = project.properties['build.excludes'].split(',')*.trim().findAll { it }
        .collect { FileSystems.default.getPathMatcher('glob:' + it) }
Files.walk(src).filter { Files.isRegularFile(it) }.each { f ->
    def rel = src.relativize(f)
    if (excludes.any { it.matches(rel) }) return
    def to = copy.resolve(rel.toString())
    Files.createDirectories(to.parent)
    Files.copy(f, to)
}
def stubs = base.resolve('stubs')
if (Files.isDirectory(stubs)) project.addCompileSourceRoot(stubs.toString())

// 2. AARs
def resDirs = []
def packages = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = target.resolve("aars/${a.groupId}-${a.artifactId}")
    if (!Files.exists(dir.resolve('AndroidManifest.xml'))) {
        Files.createDirectories(dir)
        def zip = new java.util.zip.ZipFile(a.file)
        zip.entries().each { e ->
            if (e.directory) return
            def out = dir.resolve(e.name)
            Files.createDirectories(out.parent)
            zip.getInputStream(e).withCloseable { Files.copy(it, out, StandardCopyOption.REPLACE_EXISTING) }
        }
        zip.close()
        // aapt 10 rejects the shorthand <id name="x"/>
        def res = dir.resolve('res')
        if (Files.isDirectory(res)) Files.walk(res).filter { it.toString().endsWith('.xml') && it.parent.fileName.toString().startsWith('values') }.each { f ->
            def text = new String(Files.readAllBytes(f), 'UTF-8')
            def fixed = text.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            if (fixed != text) Files.write(f, fixed.getBytes('UTF-8'))
        }
    }
    def jar = dir.resolve('classes.jar')
    if (!Files.exists(jar)) {
        new java.util.zip.ZipOutputStream(Files.newOutputStream(jar)).close()
    }
    a.file = jar.toFile()
    def handler = new DefaultArtifactHandler('aar')
    handler.addedToClasspath = true
    handler.language = 'java'
    a.artifactHandler = handler
    if (a.scope in ['compile', 'runtime']) {
        def res = dir.resolve('res')
        if (Files.isDirectory(res) && Files.list(res).findFirst().isPresent()) {
            resDirs << res.toString()
            def m = new String(Files.readAllBytes(dir.resolve('AndroidManifest.xml')), 'UTF-8') =~ /package="([^"]+)"/
            if (m.find()) packages << m.group(1)
        }
    }
}

// 3. aapt
def gen = target.resolve('generated-sources/r')
Files.createDirectories(gen)
def apk = target.resolve('resources.ap_')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', base.resolve('src/main/AndroidManifest.xml').toString(),
           '-I', '/usr/share/android-framework-res/framework-res.apk',
           '-S', base.resolve('src/main/res').toString()]
resDirs.each { cmd += ['-S', it] }
cmd += ['-J', gen.toString(), '-F', apk.toString()]
if (Files.isDirectory(base.resolve('src/main/assets'))) cmd += ['-A', base.resolve('src/main/assets').toString()]
cmd += ['--extra-packages', (packages + ['app', 'app.core.sound']).unique().join(':')]
def p = new ProcessBuilder(cmd).redirectErrorStream(true).start()
def out = p.inputStream.text
if (p.waitFor() != 0) throw new RuntimeException("aapt failed:\n" + out)
project.addCompileSourceRoot(gen.toString())

// 4. Robolectric's view of the app
def cfg = target.resolve('test-classes/com/android/tools/test_config.properties')
Files.createDirectories(cfg.parent)
cfg.toFile().text = """android_merged_manifest=${base.resolve('src/main/AndroidManifest.xml')}
android_resource_apk=${apk}
android_custom_package=com.caldazo.moon
"""
