package com.norrorio.optimization.util;

import java.io.DataOutputStream;
import java.io.IOException;

public class ShellCommand {


	public static enum UserTypeForRunCommandInShell {
		ROOT,
		NONROOT
	}

	// Returns the shell's exit code, 255 if it could not be run, or -1 on a number format error.
	public static int runCommands(UserTypeForRunCommandInShell usertype, String [] commands ) {
		Process process = null;
		DataOutputStream os = null;
		// Stays 255 when starting or waiting fails, because IOException and other exceptions are
		// only logged.
		int result = 0xff;
		try
		{
			String sh = "su";
			if (usertype == UserTypeForRunCommandInShell.NONROOT)
				sh= "sh";
			process = new ProcessBuilder().command(sh).redirectErrorStream(true).start();
			os = new DataOutputStream(process.getOutputStream());
			for (String command : commands) {
				os.writeBytes(command + "\n");
			}
			// Commands reach the shell through stdin, one per line; the final exit ends the shell
			// so waitFor can return.
			os.writeBytes("exit\n");
			os.flush();
			// The output is read to its end, so a shell printing more than the pipe holds does not
			// block before it exits.
			while (process.getInputStream().read() != -1) { }
			result = process.waitFor();

		}
		catch (NumberFormatException e1)
		{
			e1.printStackTrace();
			return -1;
		}
		catch (IOException e2)
		{
			e2.printStackTrace();
		}
		catch (Exception e3)
		{
			e3.printStackTrace();
		}
		finally
		{
			if (process != null)
			{
				// Runs on every path, including the early -1 return.
				process.destroy();
			}
		}
		return result;
	}

	public static int runAsRoot( String [] commands ){
		return runCommands(UserTypeForRunCommandInShell.ROOT, commands );
	}

}
