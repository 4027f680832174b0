import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;
import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Rewrites android.support references in AARs to androidx (the Jetifier, as Gradle's
 * android.enableJetifier does). Run by build/prepare.sh as a single-file program:
 *   java -cp JETIFIER_CLASSPATH build/Jetify.java in.aar=out.aar ...
 */
public class Jetify {
    public static void main(String[] args) {
        // LinkedHashSet keeps the mappings in argument order.
        Set<FileMapping> files = new LinkedHashSet<>();
        for (String arg : args) {
            // The limit of 2 keeps any later "=" as part of the output path. An argument without
            // "=" fails at inOut[1].
            String[] inOut = arg.split("=", 2);
            File out = new File(inOut[1]);
            // Each output path needs a directory part. It is created up front so that writing the
            // output AAR doesn't fail on a missing folder.
            out.getParentFile().mkdirs();
            files.add(new FileMapping(new File(inOut[0]), out));
        }
        Processor processor = Processor.Companion.createProcessor4(
                ConfigParser.INSTANCE.loadDefaultConfig(),
                /* reversedMode */ false, /* rewritingSupportLib */ false,
                /* useFallbackIfTypeIsMissing */ true, /* allowAmbiguousPackages */ false,
                /* stripSignatures */ true, /* dataBindingVersion */ null,
                TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        processor.transform2(files, /* copyUnmodifiedLibsAlso */ true, /* skipLibsWithAndroidXReferences */ false);
    }
}
