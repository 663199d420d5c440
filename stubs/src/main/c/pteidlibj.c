/* Stand-in for the native part of the card vendor's pteidlib (libpteidlibj), which no registry
   serves. LeitorCC insists on loading it; it is empty, as the Java stand-in pteidlib.* reads the
   card instead of a reader. The build compiles it and zips it where CCFedoraPlatform looks. */
