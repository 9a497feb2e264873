package analysistool;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Message;

import ui.data.vitis.protobuf.Profile;

/**
 * Stand-in for the analysis tool of the accelerated-application tool installation that the report
 * analyzer runs as {@code <install>/bin/vp_analyze} (the install folder is the environment variable
 * read by ui.report.actions.AnalyzerConstants); {@code bin/vp_analyze} beside this file starts it.
 * <ul>
 * <li>{@code profile -o OUT [-i FILE...] [-k FILE] [-r FILE]}: writes OUT as the profile summary of
 * its {@code -i} inputs in the form the report reads (ProfileSummaryReport.readSummary and
 * readSampleData): one length-delimited ProfileSummary, then the ProfileSampleData records
 * (numbered from 1). Each input must be a profile summary in that form. The summaries of several
 * inputs are merged as protocol messages merge (repeated fields joined, singular fields the last
 * input's); their sample records follow in input order, and the entries_index numbers of each input
 * are moved past the records of the inputs before it. The kernel ({@code -k}) and design source
 * ({@code -r}) files must be readable; nothing is taken from them. A missing or unreadable input,
 * or none at all, is told on stderr with exit 1 and OUT is left as it was.</li>
 * <li>{@code xocl} and {@code trace}: the runtime's event log and the trace's waveform database are
 * the tool's own analysis, not made here: a message on stderr and exit 1.</li>
 * </ul>
 */
public final class VpAnalyze {

    private VpAnalyze() {
    }

    public static void main(String[] args) {
        String command = args.length > 0 ? args[0] : "";
        try {
            if (command.equals("profile")) {
                profile(args);
                System.exit(0);
            }
            throw new IOException("'" + command + "': " + (command.equals("xocl") || command.equals("trace")
                    ? "this analysis is not available in this stand-in" : "unknown command"));
        } catch (IOException ex) {
            System.err.println("vp_analyze: ERROR: " + ex.getMessage());
            System.exit(1);
        }
    }

    private static void profile(String[] args) throws IOException {
        File output = null;
        List<File> inputs = new ArrayList<>();
        List<File> others = new ArrayList<>();
        String option = null;
        for (int i = 1; i < args.length; i++) {
            String arg = args[i];
            if (arg.startsWith("-")) {
                if (!arg.equals("-o") && !arg.equals("-i") && !arg.equals("-k") && !arg.equals("-r")) {
                    throw new IOException("profile: unknown option " + arg);
                }
                option = arg;
            } else if ("-o".equals(option)) {
                output = new File(arg);
            } else if ("-i".equals(option)) {
                inputs.add(new File(arg));
            } else if (option != null) {
                others.add(new File(arg));
            } else {
                throw new IOException("profile: " + arg + " follows no option");
            }
        }
        if (output == null) {
            throw new IOException("profile: no output file (-o)");
        }
        if (inputs.isEmpty()) {
            throw new IOException("profile: no profile summary input (-i)");
        }
        others.addAll(inputs);
        for (File file : others) {
            if (!Files.isReadable(file.toPath()) || file.isDirectory()) {
                throw new IOException("profile: can't read " + file);
            }
        }

        Profile.ProfileSummary.Builder summary = Profile.ProfileSummary.newBuilder();
        List<Profile.ProfileSampleData> samples = new ArrayList<>();
        for (File input : inputs) {
            try (InputStream in = Files.newInputStream(input.toPath())) {
                Profile.ProfileSummary part = Profile.ProfileSummary.parseDelimitedFrom(in);
                if (part == null) {
                    throw new IOException("empty");
                }
                int offset = samples.size();
                Profile.ProfileSampleData sample;
                while ((sample = Profile.ProfileSampleData.parseDelimitedFrom(in)) != null) {
                    samples.add(sample);
                }
                summary.mergeFrom(offset > 0 ? moveSamples(part, offset) : part);
            } catch (IOException ex) {
                throw new IOException("profile: " + input + " is not a profile summary: " + ex.getMessage());
            }
        }

        // written beside OUT and then moved in place, so a failed run leaves no output that looks current
        File temp = File.createTempFile(output.getName(), ".tmp", output.getAbsoluteFile().getParentFile());
        try (OutputStream out = Files.newOutputStream(temp.toPath())) {
            summary.build().writeDelimitedTo(out);
            for (Profile.ProfileSampleData sample : samples) {
                sample.writeDelimitedTo(out);
            }
        } catch (IOException ex) {
            temp.delete();
            throw ex;
        }
        Files.move(temp.toPath(), output.toPath(), StandardCopyOption.REPLACE_EXISTING);
        System.out.println("vp_analyze: wrote " + output + " from " + inputs.size() + " profile summary file(s), "
                + samples.size() + " sample record(s)");
    }

    /**
     * @return the message with every positive entries_index (a sample record number) moved by offset
     */
    private static Message moveSamples(Message message, int offset) {
        Message.Builder builder = message.toBuilder();
        for (Map.Entry<FieldDescriptor, Object> field : message.getAllFields().entrySet()) {
            FieldDescriptor descriptor = field.getKey();
            if (descriptor.getJavaType() == FieldDescriptor.JavaType.MESSAGE) {
                if (descriptor.isRepeated()) {
                    builder.clearField(descriptor);
                    for (Object item : (List<?>) field.getValue()) {
                        builder.addRepeatedField(descriptor, moveSamples((Message) item, offset));
                    }
                } else {
                    builder.setField(descriptor, moveSamples((Message) field.getValue(), offset));
                }
            } else if (descriptor.getName().equals("entries_index") && (Integer) field.getValue() > 0) {
                builder.setField(descriptor, (Integer) field.getValue() + offset);
            }
        }
        return builder.build();
    }
}
