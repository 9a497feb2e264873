/*
 * Measures memory use from inside the running JVM through java.lang.instrument and writes size and
 * thread reports to text files. init builds a temporary agent jar whose manifest names this class,
 * then attaches to the current process and loads it. The JVM then calls agentmain, which fills the
 * shared static instrumentation field. Only after that can getLoadedClasses, getObjectSize and the
 * dump and deep-size methods work. The deep-size and class-collecting walks share one traversal:
 * an explicit stack, an identity map of visited objects, and reflection over instance reference
 * fields or array slots. Report rows are ClassSizeEntry values, sorted largest first and written
 * one per line.
 */
package ui.utils.system.memory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.instrument.Instrumentation;
import java.lang.management.ThreadInfo;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import ui.utils.StringUtils2;
import ui.utils.ToolUtils;
import ui.utils.collections.CollectionUtils;
import ui.utils.check.FileUtils3;
import ui.utils.NumberUtils;
import ui.utils.time.Clock;
import ui.utils.AppEnvironment;

public class HeapAnalyzer {
  /**
   * Null until agentmain or one of the two setters runs; getLoadedClasses, and getObjectSize for
   * any object that isn't skippable, dereference it and so throw NullPointerException before init
   * has succeeded.
   */
  private static Instrumentation instrumentation;

  /**
   * Formats the time since startTime with Clock and hands the line to AppEnvironment.logAndPrint;
   * whether it is also printed follows AppEnvironment.shouldPrintElapsedTime.
   */
  public static void logElapsed(String methodName, long startTime) {
    String elapsed = Clock.formatElapsed(startTime);
    AppEnvironment.logAndPrint(methodName + " Elapsed Time: " + elapsed, false, AppEnvironment.shouldPrintElapsedTime());
  }

  /**
   * Same as logElapsed but silent for short runs: with a limit of 3.0 and 2.5 seconds elapsed it
   * returns early, while at 3.0 seconds or more it logs.
   */
  public static void logElapsedIfOver(String methodName, long startTime, float limitSeconds) {
    float elapsedSeconds = Clock.elapsedSeconds(startTime);
    if (elapsedSeconds < limitSeconds) {
      return;
    }
    String elapsed = Clock.formatElapsed(startTime);
    AppEnvironment.logAndPrint(methodName + " elapsed time: " + elapsed, false, AppEnvironment.shouldPrintElapsedTime());

  }

  /**
   * Runs finalization and garbage collection, waits one second, then snapshots every class the JVM
   * has loaded; the list is a fixed-size view over that array, so add and remove on it throw.
   */
  public static List<Class> getLoadedClasses() {
    MemoryUtils.trashcanNow();
    AppEnvironment.sleepMillis(1000);
    Class[] clazzes = instrumentation.getAllLoadedClasses();
    List<Class> classes = Arrays.asList(clazzes);
    return classes;
  }

  /**
   * Writes one line per loaded class with the shallow size of its Class object. Entries carry -1
   * as instance count, so they sort by bytes, largest first, and print without a count. A write
   * failure is logged, not thrown.
   */
  public static void dumpClassSizes(String filename) {
    List<Class> classes = getLoadedClasses();
    ArrayList<HeapAnalyzer.ClassSizeEntry> entries = new ArrayList(classes.size());
    Iterator<Class> classIterator = classes.iterator();

    while(classIterator.hasNext()) {
      Class clazz = classIterator.next();
      entries.add(new HeapAnalyzer.ClassSizeEntry(clazz.toString(), -1L, getObjectSize(clazz)));
    }

    Collections.sort(entries);
    StringBuilder text = new StringBuilder(entries.size() * 30);
    Iterator<HeapAnalyzer.ClassSizeEntry> entryIterator = entries.iterator();

    while(entryIterator.hasNext()) {
      HeapAnalyzer.ClassSizeEntry entry = entryIterator.next();
      text.append(entry.toString());
      StringUtils2.appendNewline(text);
    }

    try {
      FileUtils3.writeFile(text.toString(), filename);
    } catch (Exception e) {
      AppEnvironment.logException(e);
    }

  }

  /** Writes the loaded application classes grouped by their outer class, largest groups first. */
  public static void dumpPackageSizes(String filename) {
    List<Class> loaded = getLoadedClasses();
    HashMap<String, ArrayList<Class>> classesByPackage = new HashMap(5000);
    Iterator<Class> classIterator = loaded.iterator();

    while(classIterator.hasNext()) {
      Class clazz = classIterator.next();
      String name = clazz.toString();
      // Classes whose toString isn't accepted by isValidClassName are skipped before any grouping.
      if (!StringUtils2.isValidClassName(name)) {
        continue;
      }

      String withoutJarName = name;
      // 64 is the char code of '@'; anything from the first '@' on is cut off before the package
      // test.
      int atIndex = name.indexOf(64);
      if (atIndex != -1) {
        withoutJarName = name.substring(0, atIndex);
      }

      // Class.toString starts with "class " or "interface ", so the leading space matches names
      // whose package starts with ui.; all others are dropped.
      if (!withoutJarName.contains(" ui.")) {
        continue;
      }

      String outerName = withoutJarName;
      // 36 is the char code of '$', so nested and anonymous classes fall under their outer class:
      // "class ui.a.B$1" and "class ui.a.B" share the key "class ui.a.B".
      int curly = withoutJarName.indexOf(36);
      if (curly != -1) {
        outerName = withoutJarName.substring(0, curly);
      }

      if (classesByPackage.containsKey(outerName)) {
        ArrayList<Class> classArrayList = classesByPackage.get(outerName);
        classArrayList.add(clazz);
        classesByPackage.put(outerName, classArrayList);
      } else {
        ArrayList<Class> classArrayList = new ArrayList(1);
        classArrayList.add(clazz);
        classesByPackage.put(outerName, classArrayList);
      }
    }

    ArrayList<HeapAnalyzer.ClassSizeEntry> entries = new ArrayList(classesByPackage.size());
    Iterator<String> keyIterator = classesByPackage.keySet().iterator();

    while(keyIterator.hasNext()) {
      String key = keyIterator.next();
      ArrayList<Class> classList = classesByPackage.get(key);
      long size = 0L;

      for (Class clazz : classList) {
        size += getObjectSize(clazz);
      }

      // The instance count here is the number of classes in the group, so sorting puts the groups
      // with the most classes first and breaks ties by the summed shallow size.
      entries.add(new HeapAnalyzer.ClassSizeEntry(key, classList.size(), size));
    }

    Collections.sort(entries);
    StringBuilder text = new StringBuilder(entries.size() * 30);
    Iterator<HeapAnalyzer.ClassSizeEntry> entryIterator = entries.iterator();

    while(entryIterator.hasNext()) {
      HeapAnalyzer.ClassSizeEntry entry = entryIterator.next();
      text.append(entry.toString());
      StringUtils2.appendNewline(text);
    }

    try {
      FileUtils3.writeFile(text.toString(), filename);
    } catch (Exception e) {
      AppEnvironment.logException(e);
    }

  }

  /**
   * Writes one line per thread from AppEnvironment.dumpThreads, as the name followed by the state
   * in parentheses; write failures are logged, not thrown.
   */
  public static void dumpThreadStates(String filename) {
    ThreadInfo[] threads = AppEnvironment.dumpThreads();
    StringBuilder text = new StringBuilder(threads.length * 30);

    for (ThreadInfo threadInfo : threads) {
      text.append(threadInfo.getThreadName() + " (" + threadInfo.getThreadState() + ")");
      StringUtils2.appendNewline(text);
    }

    try {
      FileUtils3.writeFile(text.toString(), filename);
    } catch (Exception e) {
      AppEnvironment.logException(e);
    }

  }

  /**
   * Shallow size only: objects that CollectionUtils.isSkippable accepts count as 0 and never reach
   * instrumentation.
   */
  public static long getObjectSize(Object o) {
    return CollectionUtils.isSkippable(o) ? 0L : instrumentation.getObjectSize(o);
  }

  /** Sums the shallow sizes of all objects reachable from the given object. */
  public static long getDeepSize(Object o) {
    // Identity keys make two equal but distinct objects count separately and make cycles end,
    // since each object is sized once.
    Map<Object, Object> visited = new IdentityHashMap();
    Stack<Object> stack = new Stack();
    stack.push(o);
    long size = 0L;

    // A do-while runs at least once, so a null argument is popped, counted as 0, and the method
    // returns 0.
    do {
      Object popped = stack.pop();
      size += visitObject(popped, stack, visited);
    } while(!stack.isEmpty());

    return size;
  }

  /**
   * Walks the graph from o as getDeepSize does but collects the reachable Class objects. It then
   * groups them by name under the same filter as dumpPackageSizes, except that the package test is
   * " ui" without the dot and nested classes keep their own keys.
   */
  public static long measureClassSizes(Object o) {
    MemoryUtils.trashcanNow();
    AppEnvironment.sleepMillis(1000);
    Map<Object, Object> visited = new IdentityHashMap();
    Stack<Object> stack = new Stack();
    ArrayList<Object> classes = new ArrayList(100000);
    stack.push(o);

    do {
      Object popped = stack.pop();
      collectClasses(popped, stack, visited, classes);
    } while(!stack.isEmpty());

    HashMap<String, ArrayList<Object>> classesByPackage = new HashMap(5000);

    for (Object clazz : classes) {
      String name = clazz.toString();
      if (!StringUtils2.isValidClassName(name)) {
        continue;
      }

      int atIndex = name.indexOf(64);
      if (atIndex != -1) {
        name = name.substring(0, atIndex);
      }

      if (!name.contains(" ui")) {
        continue;
      }

      if (classesByPackage.containsKey(name)) {
        ArrayList<Object> classArrayList = classesByPackage.get(name);
        classArrayList.add(clazz);
        classesByPackage.put(name, classArrayList);
      } else {
        ArrayList<Object> classArrayList = new ArrayList(1);
        classArrayList.add(clazz);
        classesByPackage.put(name, classArrayList);
      }
    }

    ArrayList<HeapAnalyzer.ClassSizeEntry> entries = new ArrayList(classesByPackage.size());

    for (String key : classesByPackage.keySet()) {
      ArrayList<Object> classList = classesByPackage.get(key);
      long size = 0L;

      for (Object object : classList) {
        size += getObjectSize(object);
      }

      entries.add(new HeapAnalyzer.ClassSizeEntry(key, classList.size(), size));
    }

    Collections.sort(entries);
    return 0L;
  }

  /**
   * Does nothing when the attach API class can't be loaded or the jar can't be written; otherwise
   * the agent load fills instrumentation. Synchronized so two callers can't run the attach
   * sequence at the same time.
   */
  public static synchronized void init() {
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      @Override
      public Object run() {
        Class clazz = ToolUtils.loadVirtualMachineClass();
        if (clazz == null) {
          return null;
        } else {
          String jarFilePath = HeapAnalyzer.createAgentJar();
          if (jarFilePath == null) {
            return null;
          } else {
            HeapAnalyzer.loadAgentInto(jarFilePath, clazz);
            return null;
          }
        }
      }
    });
  }

  public static void setInstrumentationOnStart(String args, Instrumentation inst) {
    instrumentation = inst;
  }

  public static void setInstrumentationOnAttach(String args, Instrumentation inst) {
    instrumentation = inst;
  }

  /**
   * Entry point the JVM calls when the jar from createAgentJar is loaded, because its Agent-Class
   * manifest line names this class.
   */
  public static void agentmain(String args, Instrumentation inst) {
    setInstrumentationOnAttach(args, inst);
  }

  private static boolean isVisited(Object popped, Map<Object, Object> visited) {
    // Null, already seen and skippable objects all count as done, so they add no size and push no
    // children.
    return popped == null || visited.containsKey(popped) || CollectionUtils.isSkippable(popped);
  }

  /**
   * Pushes every reference the object holds, then marks it and returns its shallow size. Marking
   * after pushing still stops cycles: children are popped only after this returns, so a child
   * pointing back finds its parent already marked.
   */
  private static long visitObject(Object popped, Stack<Object> stack, Map<Object, Object> visited) {
    if (isVisited(popped, visited)) {
      return 0L;
    } else {
      Class clazz = popped.getClass();
      Class realClass;
      if (clazz.isArray()) {
        pushArrayElements(clazz, popped, stack);
      } else {
        // getDeclaredFields lists only one class's own fields, so the loop climbs every superclass
        // to reach inherited ones.
        for(realClass = clazz; realClass != null; realClass = realClass.getSuperclass()) {
          Field[] fields = realClass.getDeclaredFields();

          for (Field field : fields) {
            // Primitive fields are already inside the shallow size and statics belong to the
            // class, not the instance, so only instance references are followed; null values are
            // pushed too and dropped when popped.
            if (!Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive()) {
              field.setAccessible(true);

              try {
                stack.add(field.get(popped));
              } catch (IllegalAccessException e) {
                AppEnvironment.logException(e);
              }
            }
          }
        }
      }

      visited.put(popped, null);
      return getObjectSize(popped);
    }
  }

  /**
   * Primitive arrays push nothing because their contents are part of the array's shallow size; for
   * reference arrays every slot, null included, is pushed.
   */
  private static void pushArrayElements(Class clazz, Object o, Stack<Object> stack) {
    Class comp = clazz.getComponentType();
    if (!comp.isPrimitive()) {
      int length = Array.getLength(o);

      for(int i = 0; i < length; ++i) {
        stack.add(Array.get(o, i));
      }

    }
  }

  /**
   * Same traversal as visitObject without sizing; each reachable object that is itself a Class is
   * added to loadedClasses once, thanks to the visited map.
   */
  private static void collectClasses(Object popped, Stack<Object> stack, Map<Object, Object> visited, ArrayList<Object> loadedClasses) {
    if (isVisited(popped, visited)) {
      return;
    }

    Class clazz = popped.getClass();
    Class realClass;
    if (clazz.isArray()) {
      pushArrayElements(clazz, popped, stack);
    } else {
      for(realClass = clazz; realClass != null; realClass = realClass.getSuperclass()) {
        Field[] fields = realClass.getDeclaredFields();

        for (Field field : fields) {
          if (!Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive()) {
            field.setAccessible(true);

            try {
              stack.add(field.get(popped));
            } catch (IllegalAccessException e) {
              AppEnvironment.logException(e);
            }
          }
        }
      }
    }

    visited.put(popped, null);
    if (popped instanceof Class) {
      loadedClasses.add(popped);
    }

  }

  /** Writes a jar with an agent manifest for this class to the temp directory and returns its path. */
  private static String createAgentJar() {
    File jarFile;
    try {
      // A new uniquely named file in the temp directory, removed when the JVM exits.
      jarFile = Files.createTempFile(HeapAnalyzer.class.getName(), ".jar").toFile();
      jarFile.deleteOnExit();
    } catch (IOException e) {
      AppEnvironment.logException(e);
      return null;
    }

    try (ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(jarFile));
         PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(zipOutputStream))) {
      // The manifest is the jar's only entry; Agent-Class is what the attach mechanism reads to
      // find agentmain, and the two Can- lines grant those capabilities to the loaded
      // instrumentation.
      zipOutputStream.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
      printWriter.println("Agent-Class: " + HeapAnalyzer.class.getName());
      printWriter.println("Can-Redefine-Classes: true");
      printWriter.println("Can-Retransform-Classes: true");
      // The path is evaluated first, then both streams close, which flushes the writer into the
      // entry and finishes the zip; if closing throws, the catch returns null instead.
      return jarFile.getAbsolutePath();
    } catch (IOException e) {
      AppEnvironment.logException(e);
      return null;
    }
  }

  /**
   * Uses reflection because the attach API class is only loaded at run time: it attaches to this
   * process by pid, loads the jar as an agent and detaches. Any Throwable along the way is
   * swallowed, so init returns normally either way.
   */
  private static void loadAgentInto(String jarFilePath, Class<?> virtualMachineClass) {
    try {
      String pid = Integer.toString(AppEnvironment.getPid());
      if (pid == null) {
        return;
      }

      Object virtualMachine = virtualMachineClass.getMethod("attach", String.class).invoke((Object)null, pid);
      virtualMachineClass.getMethod("loadAgent", String.class).invoke(virtualMachine, jarFilePath);
      virtualMachineClass.getMethod("detach").invoke(virtualMachine);
    } catch (Throwable e) {
      ;
    }

  }

  /**
   * One report row: a name, its size in bytes and an instance count, where -1 means the count is
   * neither shown nor used in ordering.
   */
  private static class ClassSizeEntry implements Comparable {
    protected String m_name;
    protected Long bytes;
    protected Long instances;

    private ClassSizeEntry(String m_name, long m_instances, long m_bytes) {
      this.m_name = m_name;
      this.bytes = m_bytes;
      this.instances = m_instances;
    }

    /**
     * Orders largest first. Without a count only bytes matter; otherwise the count decides and
     * bytes break ties, so (5, 10) sorts before (3, 200), which sorts before (3, 100). The -1 test
     * looks only at this entry, so the rows of one list should all have counts or none.
     */
    public int compareBySize(HeapAnalyzer.ClassSizeEntry o) {
      if (this.instances == -1L) {
        return o.bytes.compareTo(this.bytes);
      } else {
        return o.instances.equals(this.instances) ? o.bytes.compareTo(this.bytes) : o.instances.compareTo(this.instances);
      }
    }

    @Override
    public String toString() {
      // Prints "name: count (size)" when a count is set and "name: size" otherwise, with the size
      // formatted by NumberUtils.format with unit B.
      return this.instances != -1L ? this.m_name + ": " + this.instances + " (" + NumberUtils.format(this.bytes, "B") + ")" : this.m_name + ": " + NumberUtils.format(this.bytes, "B");
    }

    @Override
    public int compareTo(Object o) {
      return this.compareBySize((HeapAnalyzer.ClassSizeEntry)o);
    }
  }
}
